/*
 * Shop product record with prices, stock, validity period and discount window, plus a list of
 * teachers held in the inner MallsTeacher type.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class Malls extends ContractBase {

	
	   public int product_id;
	   public String product_name;
	   public ImageInfo product_cover;
	   public int type;
	   public int product_orig_price;
	   public int product_real_price;
	   public int max_buy_count;
	   public int price_type;
	   public int stock;
	   public String mallType;
	   public String mallTypeSubject;
	   public String mallTypeSubjectName;
	   public int shiti_flag	;
	   // 排序索引
	   public int orderIndex;
	   public int screenType;
	   public int displaySalesVolumeOrStock;
	   public int isRecommend;
	   
	   public int valid_period_type;
	   public int valid_span_days;
	   public String validate_start;
	   public String validate_end;
	   /**
	    * discountStart and discountEnd are longs, while validate_start and validate_end are
	    * strings.
	    */
	   public long discountStart;
	   public long discountEnd;
	   public String curriculumCount;
	   public String isShowcurriculum;
	   public String displaySalesVolumeOrStockName;
	   public int salesVolume;

	   public List<MallsTeacher> teachers;


	   /**
	    * Non-static inner class, so each instance is tied to an enclosing Malls. Its teacher_icon
	    * is a plain String rather than an image object.
	    */
	   public class MallsTeacher{
		   public String teacher_id;
		   public String teacher_name;
		   public String teacher_icon;
	   }
	   
}
