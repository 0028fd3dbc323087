/*
 * Record of a lesson the user holds, with progress, pricing, teacher and start-time fields. It
 * declares no methods, so equality comes from ContractBase or Object.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MyLessons extends ContractBase {

	   public int video_id;
	 
	   public String video_title;
	 
	   public ImageInfo video_cover;
	 
	   /**
	    * Teacher details arrive both as flat fields and as the Teacher object below.
	    */
	   public String teacher_id;
	 
	   public String teacher_name;
	    
	   public TeacherIconData teacher_icon;
	    
	   public int learn_progress;
	 
	   public String expiration;
	  
	   public int beyond_users_rate;
	 
	   public int orig_price;
	   
	   public int real_diamond_price;

	   public int diamond_price;
	 
	   public List<String> subject_short_name;
	 
	   public int video_price;
	  
	   public int learned_users;
	  
	   public String start_time;
	 
	   public String video_subject;
	   
	   public String subject_id;
	   
	   public boolean bought;
	  
	   public Teacher teacher;
	   
	   public String live_start;
	    
	   public String live_start_full;
	   
}
