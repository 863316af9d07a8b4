/*
 * Backs an ExpandableListView of books: groups holds the header strings, and children holds, at
 * the same index, the books under each header. Group rows are plain TextViews built in code. Child
 * rows are inflated from a layout, with the book name split into a title and an edition and the
 * cover fetched through a Volley ImageLoader. The ImageLoader uses a RequestQueue kept in a static
 * field, so the queue outlives any one adapter, and a BookImageCache that keeps decoded covers in
 * memory by byte size.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cylelia.quyixian.info.BookDetailInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

public class BookExpandableAdapter extends BaseExpandableListAdapter{
	
    private String[] colors={"bbeedd","ffe2c4","d6ccff","d8f2ff","d9ffb4","ede4f5","f8f3a1","bbeedd","ffe2c4","d6ccff","d8f2ff"};
	
    // 上下文
	Context context;
	// 书籍信息的 group/child
	public List<String> groups;
	public List<List<BookDetailInfo>> children;
	
	LayoutInflater inflater;
	
	Bitmap defaultBitmap;
	/*下载资源使用 volley*/
	private ImageLoader imageLoader;
	private static RequestQueue sRequestQueue;
	
	public BookExpandableAdapter(Context context,
			List<String> groups, List<List<BookDetailInfo>> children) {
		// Adapters share one Volley RequestQueue; each builds its own 10 MB bitmap cache. defaultBitmap
		// is decoded once and reused for rows without a cover URL.
		this.context=context;
		// groups and children are stored by reference and must stay index-aligned, because
		// getChildrenCount and getChild read children.get(groupPosition) for each group position
		// the list asks about.
		this.groups=groups;
		this.children=children;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 默认图片
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_image);
		
		// 获取工作队列
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        //创建一个图片加载器
        imageLoader = new ImageLoader(sRequestQueue , new BookImageCache(this));
	}
	
	/**
	 * 创建一个Child View
	 */
	public View createChildView(final int groupPosition,final int childPosition, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the incoming convertView is not reused; the
		// holder is attached as a tag but is not read back anywhere in this class.
		convertView=inflater.inflate(R.layout.book_expandlist_item, null);
		
		BookViewHolder holder=new BookViewHolder();
		holder.titleView=(TextView)convertView.findViewById(R.id.tv_expandlist_item_title);
		holder.yearView=(TextView)convertView.findViewById(R.id.tv_expandlist_item_year);
		holder.courseView=(TextView)convertView.findViewById(R.id.tv_expandlist_item_course);
		holder.versionView=(TextView)convertView.findViewById(R.id.tv_expandlist_item_version);
		holder.coverView=(ImageView)convertView.findViewById(R.id.icon);
		
		convertView.setTag(holder);
		
		String fullname=children.get(groupPosition).get(childPosition).getBookName();
		// Turns the bullet character into a middle dot so that the split below only has to look
		// for one separator.
		if(fullname.contains("•")){
			fullname=fullname.replace("•", "·");
		}
		// Splits at the last middle dot, so a name A·B·C shows title A·B and edition C. A name
		// with no middle dot makes lastIndexOf return -1, and substring(0, -1) throws.
		String childTitle=fullname.substring(0,fullname.lastIndexOf("·"));
		String checkTitle=fullname.substring(fullname.lastIndexOf("·")+1, fullname.length());
		holder.titleView.setText(childTitle);
		
		holder.versionView.setText("版本："+checkTitle);
		
		if(children!=null){
		    if(children.get(groupPosition)!=null){
		        String url=children.get(groupPosition).get(childPosition).getBookImg();
		        // A non-empty URL is handed to Volley, whose listener shows book_image while the
		        // cover loads and on error; a null or empty URL shows the decoded defaultBitmap at
		        // once.
		        if(url!=null&&url.length()>0){
		            ImageLoader.ImageListener imgListener= ImageLoader.getImageListener(holder.coverView,
		                    R.drawable.book_image, R.drawable.book_image);
		            imageLoader.get(children.get(groupPosition).get(childPosition).getBookImg() , imgListener);
		        }else{
		            holder.coverView.setImageBitmap(defaultBitmap);
		        }
		        
		    }else{
	                holder.coverView.setImageBitmap(defaultBitmap);
	          }
		}else{
		          holder.coverView.setImageBitmap(defaultBitmap);
		}
		
		return convertView;
	}
    
    /**
     * 创建一个Group View
     */
    public TextView createGroupView(String c,int pos){
        // Each call builds a fresh TextView that fills the row width and wraps its height, so
        // group rows are not recycled.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);
        tv.setLayoutParams(params);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        tv.setPadding(30,10,0,10);
        tv.setText(c);
        tv.setTextColor(Color.BLACK);  
        tv.setBackgroundResource(R.drawable.group_bg);  
        return tv;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions and change when the data changes, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition,childPosition, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // getGroup returns the header string from groups, so toString yields the text the row
        // shows.
        return createGroupView(getGroup(groupPosition).toString(),groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        
    }

}
