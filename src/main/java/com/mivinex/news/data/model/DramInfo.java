/*
 * Serializable model for a titled list of subsets. Each SubsetInfo holds an item number, its own
 * list of Bitrate entries, a play URL, a subtitle and a drama id.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DramInfo implements  Serializable {

	private static final long serialVersionUID = 1L;

	public String subsetTitle;
	
	/**
	 * The list starts empty rather than null, and setSubset stores the given list itself instead
	 * of copying it.
	 */
	public List<SubsetInfo> subset = new ArrayList<SubsetInfo>();

    public String getSubsetTitle() {
        return subsetTitle;
    }

    public void setSubsetTitle(String subsetTitle) {
        this.subsetTitle = subsetTitle;
    }

    public List<SubsetInfo> getSubset() {
        return subset;
    }

    public void setSubset(List<SubsetInfo> subset) {
        this.subset = subset;
    }



    /**
     * SubsetInfo is a non-static inner class, so each instance holds a reference to its enclosing
     * DramInfo. Serializing a subset therefore also serializes that DramInfo.
     */
    public class SubsetInfo implements Serializable{

		/**
		 * A boxed Integer, so item stays null until it is set.
		 */
		private  Integer item;
		
		private List<Bitrate> birates = new ArrayList<Bitrate>();
		
		private  String playUrl;
		
		private  String subtitle;
		
		private  String dramaId;

		public Integer getItem() {
			return item;
		}

		public void setItem(Integer item) {
			this.item = item;
		}

		public String getPlayUrl() {
			return playUrl;
		}

		public void setPlayUrl(String playUrl) {
			this.playUrl = playUrl;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getDramaId() {
			return dramaId;
		}

		public void setDramaId(String dramaId) {
			this.dramaId = dramaId;
		}

		public List<Bitrate> getBirates() {
			return birates;
		}

		public void setBirates(List<Bitrate> birates) {
			this.birates = birates;
		}
	}
	
}
