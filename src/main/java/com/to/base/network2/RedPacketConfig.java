/*
 * Parses red packet settings from JSON: several int values, a probability, display text, the
 * current round number and a gap. Every field is read with optInt or optString, so absent keys
 * become 0 or an empty string. getGap applies the only adjustment, on the way out.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfig {

    private int two;
    private int three;
    private int four;
    private int five;
    private int once;
    private int probability; // 概率
    private String documents;
    private int currentRedPacketSeq; // 当前轮次
    private int gap; // 间隔，小于0时取60

    /**
     * getThere and setThere read and write the field named three, and parse fills it from the key
     * "there".
     */
    public int getThere() {
        return three;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }

    public int getOnce() {
        return once;
    }

    public int getProbability() {
        return probability;
    }

    public String getDocuments() {
        return documents;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }


    public int getGap() {
        // Only negative gaps are replaced by 60; for example -5 returns 60, while 0, which is also
        // what a missing key gives, returns 0.
        return gap < 0 ? 60 : gap;
    }

    public int getTwo() {
        return two;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setThere(int there) {
        this.three = there;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    /**
     * Returns null for empty text or text that is not a JSON object, like the other parsers here.
     */
    public static RedPacketConfig parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            RedPacketConfig config = new RedPacketConfig();
            config.setCurrentRedPacketSeq(jsonObject.optInt("currentRedPacketSeq"));
            config.setDocuments(jsonObject.optString("documents"));
            config.setFive(jsonObject.optInt("five"));
            config.setFour(jsonObject.optInt("four"));
            // The raw gap is stored, negatives included, so the 60 fallback happens only in
            // getGap.
            config.setGap(jsonObject.optInt("gap"));
            config.setOnce(jsonObject.optInt("once"));
            config.setProbability(jsonObject.optInt("probability"));
            config.setThere(jsonObject.optInt("there"));
            config.setTwo(jsonObject.optInt("two"));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
