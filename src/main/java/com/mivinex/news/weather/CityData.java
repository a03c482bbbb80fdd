/*
 * Keeps a fixed table of Chinese name and pinyin pairs and turns it into CityItem rows on request.
 */
package com.mivinex.news.weather;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities offered by the picker: every provincial capital and a few more, with their pinyin.
 */
public class CityData {

    /**
     * Each pair is {Chinese name, pinyin}, and the pinyin becomes fullName, the sort and section
     * key. The table is not in alphabetical order.
     */
    private static final String[][] CITIES = {
            {"北京", "Beijing"}, {"上海", "Shanghai"}, {"天津", "Tianjin"}, {"重庆", "Chongqing"},
            {"石家庄", "Shijiazhuang"}, {"太原", "Taiyuan"}, {"呼和浩特", "Huhehaote"}, {"沈阳", "Shenyang"},
            {"长春", "Changchun"}, {"哈尔滨", "Haerbin"}, {"南京", "Nanjing"}, {"杭州", "Hangzhou"},
            {"合肥", "Hefei"}, {"福州", "Fuzhou"}, {"南昌", "Nanchang"}, {"济南", "Jinan"},
            {"郑州", "Zhengzhou"}, {"武汉", "Wuhan"}, {"长沙", "Changsha"}, {"广州", "Guangzhou"},
            {"南宁", "Nanning"}, {"海口", "Haikou"}, {"成都", "Chengdu"}, {"贵阳", "Guiyang"},
            {"昆明", "Kunming"}, {"拉萨", "Lasa"}, {"西安", "Xian"}, {"兰州", "Lanzhou"},
            {"西宁", "Xining"}, {"银川", "Yinchuan"}, {"乌鲁木齐", "Wulumuqi"}, {"香港", "Xianggang"},
            {"澳门", "Aomen"}, {"台北", "Taibei"}, {"深圳", "Shenzhen"}, {"厦门", "Xiamen"},
            {"青岛", "Qingdao"}, {"大连", "Dalian"}, {"苏州", "Suzhou"}, {"宁波", "Ningbo"},
            {"普洱", "Puer"}, {"大理", "Dali"}, {"丽江", "Lijiang"}, {"景洪", "Jinghong"},
            {"曲靖", "Qujing"}, {"玉溪", "Yuxi"}, {"临沧", "Lincang"}, {"保山", "Baoshan"}};

    /**
     * Returns a new list of new items on every call, in table order, and leaves sorting to the
     * caller; ContactItemComparator, for instance, puts Aomen under A before Baoshan and Beijing.
     * The context is not used.
     */
    public static List<ContactItemInterface> getSampleContactList(Context context) {
        List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
        for (String[] city : CITIES) {
            list.add(new CityItem(city[0], city[1]));
        }
        return list;
    }
}
