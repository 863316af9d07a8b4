/*
 * Holds one message's type, id, send time, text, read flag and state, and orders records by send
 * time so that sorting a list of them puts the earliest first.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

public class MessageRecord implements Comparable {
    private int    messageType;
    private int    messageId;
    private long   sendTime;
    private String content;
    private int    readed;
    private int state;
    public int getState(){
        return state;
    }
    public void setState(int state){
        this.state = state;
    }
    public void setSendTime(long sendTime){
        this.sendTime = sendTime;
    }
    /**
     * Compares with explicit branches instead of subtracting, because the difference of two long
     * times cannot be returned as an int without overflow. For times 5 and 3 the result is 1, and
     * equal times give 0.
     */
    public int compareSendTime(MessageRecord msg) {
        return (getSendTime() > msg.getSendTime()) ? 1 :
                ((getSendTime() == msg.getSendTime()) ? 0 : -1);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for anything that is not a MessageRecord.
        return compareSendTime((MessageRecord) another);
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Debug text only; state is not included.
     */
    @Override
    public String toString() {
        return "messageId: " + this.messageId +
                ", messageType: " + this.messageType +
                ", messageSendTime: " + this.sendTime +
                ", messageContent: " + this.content +", readed:"+this.readed;
    }
}
