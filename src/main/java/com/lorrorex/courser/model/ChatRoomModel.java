package com.lorrorex.courser.model;

import com.lorrorex.courser.chat.data.ChatBodyInfo;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import java.util.List;

/** 进入聊天室接口的返回数据 */
public class ChatRoomModel extends ContractBase {
    public List<ChatBodyInfo> history;
    public String host;
    public String password;
    public int port;
    public int role;
    public boolean seccuss;
    public String sys_tip;
    public int teacher_id;
    public String teacher_name;
    public List<Teacher> teachers;
}
