/*
 * Serializable in-memory cache keyed by string id. Separate HashMaps hold category lists, info
 * lists, two kinds of MakingInfo lists, lists of string maps and a set of folder ids. Each getter
 * returns the stored value, or null when the id is absent. Each setter overwrites any earlier
 * entry for that id.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoCache implements Serializable{

    private Map<String, List<CategoryInfo>> categoryMap;

    private Map<String, InfoList> infoMap;

    private Map<String, List<MakingInfo>> makingMap;

    private Map<String, List<MakingInfo>> threeMakingMap;

    private Map<String, String> folderMap;

    private Map<String,List<Map<String,String>>> allMap;
    /**
     * All six maps are created here, so no getter or setter ever meets a null map.
     */
    public InfoCache() {
        this.categoryMap = new HashMap<String, List<CategoryInfo>>();
        this.infoMap     = new HashMap<String, InfoList>();
        this.makingMap   = new HashMap<String, List<MakingInfo>>();
        this.folderMap   = new HashMap<String, String>();
        this.threeMakingMap = new HashMap<String, List<MakingInfo>>();
        this.allMap = new HashMap<String, List<Map<String,String>>>();
    }

    public List<Map<String,String>> getListMap(String id) {
        // The size check is only a shortcut, since containsKey alone gives the same answer. An id
        // stored with a null value also comes back as null.
        return allMap.size()>0&&allMap.containsKey(id) ? allMap.get(id) : null;
    }
    public void setListMap(String id,List<Map<String,String>> listmap) {
        allMap.put(id, listmap);
    }
    public List<CategoryInfo> getCategory(String id) {

        return categoryMap.size()>0&&categoryMap.containsKey(id) ? categoryMap.get(id) : null;
    }

    public void setCategory(String id, List<CategoryInfo> categorys) {
        categoryMap.put(id, categorys);
    }

    public InfoList getInfoList(String id) {
        return infoMap.size()>0&&infoMap.containsKey(id) ? infoMap.get(id) : null;
    }

    public void setInfoList(String id, InfoList infos) {
        infoMap.put(id, infos);
    }

    public List<MakingInfo> getMakingInfo(String id) {
        return makingMap.size()>0&&makingMap.containsKey(id) ? makingMap.get(id) : null;
    }

    public void setMakingInfo(String id, List<MakingInfo> infos) {
        makingMap.put(id, infos);
    }

    public List<MakingInfo> getThreeMakingInfo(String id) {
        return threeMakingMap.size()>0&&threeMakingMap.containsKey(id) 
                ? threeMakingMap.get(id) : null;
    }
    
    /**
     * Writes the map read by getThreeMakingInfo, not the one behind getMakingInfo.
     */
    public void setThreddMakingInfo(String id, List<MakingInfo> infos) {
        threeMakingMap.put(id, infos);
    }
    
    /**
     * Only the presence of the id counts, because every stored value is null.
     */
    public boolean containsFolder(String id) {
        return folderMap.size()<=0 ? false : folderMap.containsKey(id);
    }
    
    public void setFolderMap(String id) {
       
        // The map serves as a set: the id is the key and the value stays null. A repeat call for
        // the same id keeps a single entry.
        folderMap.put(id, null);
    }
}
