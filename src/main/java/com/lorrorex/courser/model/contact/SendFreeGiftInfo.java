/*
 * Records a free gift send: a product id, the send time as a long and a teacher id. Each value is
 * a public field that also has a getter and a setter reading or writing it directly.
 */
package com.lorrorex.courser.model.contact;


public class SendFreeGiftInfo extends ContractBase {
    public int product_id;
    public long send_free_gift_time;
    public int teacher_id;

    public int getProductId() {
        return product_id;
    }

    public long getSendFreeGiftTime() {
        return send_free_gift_time;
    }

    public int getTeacherId() {
        return teacher_id;
    }

    public void setProductId(int product_id) {
        this.product_id = product_id;
    }

    public void setSendFreeGiftTime(long send_free_gift_time) {
        this.send_free_gift_time = send_free_gift_time;
    }

    public void setTeacherId(int teacher_id) {
        this.teacher_id = teacher_id;
    }
}
