/*
 * Holds shared numeric codes for the app: a static map from news category names to codes, filled
 * once when the class loads, and four enums whose constants each carry a fixed integer read
 * through their getter.
 */
package com.mivinex.ott.util;

import java.util.HashMap;

/*
 * 常量
 */
public class ConstValue {
	
	/*
	 * 资讯分类
	 */
	public static HashMap<String,Integer> newsCatg = new HashMap<String, Integer>();

	static {
		// Codes run 1 to 3; looking up any other name in the map returns null.
		newsCatg.put("html",1);
		newsCatg.put("player",2);
		newsCatg.put("viewer",3);
	}

    
    /*
     * 
     * 搜索字段
     */
    public enum SearchType{
    	/**
    	 * Codes run 1 to 10 in declaration order; zhibo and news also exist in AssetType with
    	 * different codes (2 and 3 there), so the two enums cannot be swapped.
    	 */
    	comments(1),collects(2),praise(3),vods(4),
        zhibo(5), epgs(6), paike(7), pkJob(8), news(9),goods(10);
        
        private int type;
        
        private SearchType(int type){
            this.type = type;
        }
        
        public int getSearchType(){
            return this.type;
        }
    }

    
    public enum CommonParams{
   	  /**
   	   * Codes run 1 to 9 in declaration order.
   	   */
   	  siteId(1),lmId(2),commActionType(3),searchType(4),pageSize(5),pageYema(6),mzId(7),jobId(8), kwords(9);
        private int type;
        
        private CommonParams(int type){
            this.type = type;
        }
        
       public int getCommonParams(){
            return this.type;
        }
    }
    
    /*
     * 评论，点赞，收藏
     */
    public enum CommonActionType{
    	/**
    	 * Codes run 1 to 12, pairing add and delete actions as odd and even numbers up to
    	 * delPraise.
    	 */
    	addComment(1),delComment(2),addCollect(3),delCollect(4),
    	addPraise(5),delPraise(6),addUser(7),updateUser(8),userLogin(9),findUserName(10),findUserPswd(11),addSugget(12);
        
        private int type;
        
        private CommonActionType(int type){
            this.type = type;
        }
        
        public int getActionType(){
            return this.type;
        }
    }
    
    /**
	 * 作品类型
	 */
    public enum AssetType{
    	dianbo(1),zhibo(2),news(3),paike(4);
    	private int type;
    	
    	private AssetType(int type){
    		this.type = type;
    	}
    	
    	public int getAssetType(){
    		return this.type;
    	}
    }
    

}
