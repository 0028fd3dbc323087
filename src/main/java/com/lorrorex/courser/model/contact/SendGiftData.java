/*
 * Describes a gift sent to a teacher: the GiftData, the number sent and the teacher's name. Each
 * value is a public field that also has a getter and a setter reading or writing it directly.
 */
package com.lorrorex.courser.model.contact;


public class SendGiftData extends ContractBase {
    public GiftData gift_data;
    public int send_gift_num;
    public String teacher_name;

    public GiftData getGiftData() {
        return gift_data;
    }

    public int getSendGiftNum() {
        return send_gift_num;
    }

    public String getTeacherName() {
        return teacher_name;
    }

    public void setGiftData(GiftData gift_data) {
        this.gift_data = gift_data;
    }

    public void setSendGiftNum(int send_gift_num) {
        this.send_gift_num = send_gift_num;
    }

    public void setTeacherName(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
