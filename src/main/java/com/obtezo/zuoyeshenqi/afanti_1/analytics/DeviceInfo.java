/*
 * Collects device and app details once, when the single shared instance is built, and exposes them
 * through getters for AnalyticsProcessor to store. Install id, channel metadata and version string
 * come from app helpers and resources. Brand, model, display and release come from
 * android.os.Build. Location is the only field that setLocation can change later.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PackageUtils;

public class DeviceInfo {

	private String installId;
	private String channel;
	private String version;
	private String brand;
	private String model;
	private String modelDisplay;
	private String androidVersion;
    /**
     * Null until setLocation is called; readers treat index 0 as latitude and index 1 as
     * longitude.
     */
    private double[] location;

	DeviceInfo() {

		this.initFields();

	}

    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.instance;
    }

	private void initFields() {

		this.installId = InstallIdManager.getInstance().getInstallId();
		this.channel = PackageUtils.getMetaData("OBTEZO_CHANNEL", LeshangxueApplication.getInstance());
		this.version = LeshangxueApplication.getInstance().getResources().getString(R.string.version);
		this.brand = Build.BRAND;
		this.model = Build.MODEL;
		this.modelDisplay = Build.DISPLAY;
		this.androidVersion = Build.VERSION.RELEASE;

	}

    public void setLocation(double[] location) {
        // Keeps the caller's array itself, so later changes to it show through getLocation.
        this.location = location;
    }

	public String getInstallId() {
		return installId;
	}

	public String getChannel() {
		return channel;
	}

	public String getVersion() {
		return version;
	}

	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}

	public String getModelDisplay() {
		return modelDisplay;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

    public double[] getLocation() {
        return location;
    }

	@Override
	public String toString() {

		// Writes one field per line and leaves out location.
		StringBuilder sb = new StringBuilder();

		sb.append("install_id: ").append(installId).append("\n");
		sb.append("channel: ").append(channel).append("\n");
		sb.append("version: ").append(version).append("\n");
		sb.append("brand: ").append(brand).append("\n");
		sb.append("model: ").append(model).append("\n");
		sb.append("model_display: ").append(modelDisplay).append("\n");
		sb.append("android_version: ").append(androidVersion).append("\n");

		return new String(sb);

	}
}
