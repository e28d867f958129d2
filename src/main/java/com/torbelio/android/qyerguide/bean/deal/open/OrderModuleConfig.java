/*
 * Holds option lists for a module: batch numbers, device get and back places, and a ps_tip string.
 * The three lists start null and are returned as stored, so callers must handle null. Only ps_tip
 * defaults to "" and is read through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.util.ArrayList;

public class OrderModuleConfig {

    private ArrayList<String> batch_no;/**产品批次信息**/
    private ArrayList<String> device_get_place; /**取货地址**/
    private ArrayList<String> device_back_place;/**还货地址**/
    private String ps_tip = "";/**附加提示*/

    public ArrayList<String> getBatch_no() {
        return batch_no;
    }


    public void setBatch_no(ArrayList<String> batch_no) {
        this.batch_no = batch_no;
    }


    public ArrayList<String> getDevice_get_place() {
        return device_get_place;
    }


    public void setDevice_get_place(ArrayList<String> device_get_place) {
        this.device_get_place = device_get_place;
    }


    public ArrayList<String> getDevice_back_place() {
        return device_back_place;
    }


    public void setDevice_back_place(ArrayList<String> device_back_place) {
        this.device_back_place = device_back_place;
    }


    public String getPs_tip() {
        return TextUtil.filterNull(ps_tip);
    }

    public void setPs_tip(String ps_tip) {
        this.ps_tip = ps_tip;
    }
}
