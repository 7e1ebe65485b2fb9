package com.solnevia.xuesitang.bean;

/**
 * The ping (last_msg_seq; the reply adds the server time in ms) and the pull.msg range.
 */
public class HeartbeatBean {
    public int last_msg_seq;
    public long timestamp;
    public int start_seq;
    public int end_seq;

    public int getLast_msg_seq() {
        return last_msg_seq;
    }

    public void setLast_msg_seq(int last_msg_seq) {
        this.last_msg_seq = last_msg_seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setStart_seq(int start_seq) {
        this.start_seq = start_seq;
    }

    public void setEnd_seq(int end_seq) {
        this.end_seq = end_seq;
    }
}
