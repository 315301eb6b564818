/*
 * Builds fixed sample data for testing: two arrays of eight image URLs each, and a list of ten
 * SchoolModel objects whose fields come from the loop index. Nothing is shared or changed after
 * class load, and each call to testSchoolModels returns a new list.
 */
package com.syritec.kaonaer.test;

import com.syritec.kaonaer.bean.SchoolModel;

import java.util.ArrayList;

public class Test
{
    public final static String[] imageUrls = {"http://lcd.yesky.com/imagelist/2009/315/qwm3qsg1r0l9.jpg",
	    "http://www.wownews.tw/upload_images_b/2014/03/31/002/5338464a08f1c.JPG",
	    "http://img3.imgtn.bdimg.com/it/u=3255833110,3142578045&fm=21&gp=0.jpg",
	    "http://img5.imgtn.bdimg.com/it/u=1464032477,90419178&fm=11&gp=0.jpg",
	    "http://img5.imgtn.bdimg.com/it/u=709952486,3509087559&fm=21&gp=0.jpg",
	    "http://img.club.pchome.net/upload/club/other/2015/1/4/pics_iverson75_1420379458.jpg",
	    "http://news.shangdu.com/category/10008/2005/11/16/images/10008_20051116_238.jpg",
	    "http://img4.imgtn.bdimg.com/it/u=2676078524,1935460452&fm=11&gp=0.jpg" };

    /**
     * testSchoolModels takes logos from this array by index modulo its length, so its eight
     * entries are reused in a cycle.
     */
    public final static String[] headUrls = {
	    "http://g.hiphotos.baidu.com/image/pic/item/58ee3d6d55fbb2fb7dc398144c4a20a44723dcc8.jpg",
	    "http://d.hiphotos.baidu.com/image/pic/item/0dd7912397dda1448e931fb5b1b7d0a20cf4861a.jpg",
	    "http://a.hiphotos.baidu.com/image/pic/item/caef76094b36acafb6e878fa7fd98d1001e99ca8.jpg",
	    "http://e.hiphotos.baidu.com/image/pic/item/377adab44aed2e739772422a8401a18b87d6fa19.jpg",
	    "http://c.hiphotos.baidu.com/image/pic/item/0b7b02087bf40ad1982dd5e4542c11dfa8eccee8.jpg",
	    "http://g.hiphotos.baidu.com/image/pic/item/b3fb43166d224f4a7e7f9e150af790529922d1d6.jpg",
	    "http://b.hiphotos.baidu.com/image/pic/item/d8f9d72a6059252da59af502379b033b5bb5b923.jpg",
	    "http://d.hiphotos.baidu.com/image/pic/item/aa18972bd40735fa5dca5fbe9d510fb30f2408fa.jpg" };

    /**
     * Returns ten models, indexes 0 to 9, in index order.
     */
    public static ArrayList<SchoolModel> testSchoolModels()
    {
	ArrayList<SchoolModel> ms = new ArrayList<SchoolModel>();
	for (int i = 0; i < 10; i++)
	{
	    SchoolModel sm = new SchoolModel();
	    // For each i, setMenkanScore gets i+390, setBestScore i+400 and setSafeScore i+402, so the
	    // three stay 10 and 2 apart. For i=3 they are 393, 403 and 405.
	    sm.setBestScore(i + 400);
	    // Cycles through A, B, C, D by i%4. For i=5, 5%4=1 gives "B", and i=9 also gives "B".
	    sm.setChance(i % 4 == 0 ? "A" : (i % 4 == 1 ? "B" : ((i % 4 == 2) ? "C" : "D")));
	    sm.setCode("" + i);
	    // With eight head URLs, i=8 and i=9 wrap back to entries 0 and 1.
	    sm.setLogo(headUrls[i % headUrls.length]);
	    sm.setMenkanScore(i + 390);
	    sm.setName("大学" + i);
	    sm.setRank(i);
	    sm.setSafeScore(i + 402);
	    ms.add(sm);
	}

	return ms;
    }
}
