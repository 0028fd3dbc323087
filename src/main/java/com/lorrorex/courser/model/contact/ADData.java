/*
 * Response model that nests frames inside a body and resource entries inside each frame. Three
 * helpers read resources out of that tree so callers need not null-check each level.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class ADData extends DataBase{

	
	public Body body;
	
	/**
	 * Returns the first frame's own ress list, not a copy. Returns null when body, frames or the
	 * first frame is missing, or when the frame list is empty.
	 */
	public List<Ress> getListRess(){
		
		return body!=null && body.frames!=null && body.frames.size()>0 && body.frames.get(0)!=null?body.frames.get(0).ress : null;
	}
	
	/**
	 * Joins the ress of every frame into a new list, in order, skipping null frames and null
	 * lists. For example, frames [A(r1,r2), null, B(r3)] give [r1,r2,r3]. The result is null only
	 * when there are no frames.
	 */
	public List<Ress> getAllRess(){
		
		if(body != null && body.frames != null && body.frames.size() > 0)
		{
			List<Frames> frames = body.frames;
			List<Ress> mResolver = new ArrayList<Ress>();
			for(int i = 0;i < frames.size();i++)
			{
				Frames frameItem = frames.get(i);
				if(frameItem != null && frameItem.ress != null)
				{
					mResolver.addAll(frameItem.ress);
				}
			}
			
			return mResolver;
		}
		
		return null;
		
	}
	
	/**
	 * Returns the first entry of getListRess, or null when that list is missing, empty or starts
	 * with null.
	 */
	public Ress getOneRess(){

		List<Ress> listRess=getListRess();
		if(listRess!=null&&listRess.size()>0&&listRess.get(0)!=null){

			return listRess.get(0);
		}

		return null;


	}

	public class Body{


		public int boxid;
		public String title;
		public boolean clo;
		public int fst;
		public int vwtm;
		public int minvtm;
		public int unit;
		public int widv;
		public int heiv;
		public List<Frames> frames;

	}

	public class Frames{

		public int fmid;
		public long tsen;
		public long tsds;
		public String title;
		public int type;
		public int ist;
		public int clxc;
		public int clyc;
		public List<Ress> ress;


	}
	
	public class Ress{

		public int rsid;
		public int clxs;
		public int clxe;
		public int clys;
		public int clye;
		public String furi;
		public String ruri;
		public String extra;
		public String title;
	}
}
