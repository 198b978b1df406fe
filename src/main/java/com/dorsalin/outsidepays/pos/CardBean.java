/*
 * Holds the fields captured from one card swipe as plain strings, each read and written through a
 * getter and setter pair with no checks or conversion, so any field stays null until its setter
 * runs. It implements Serializable so a whole instance can move through Java serialization, and
 * toString prints every field in declaration order.
 */
package com.dorsalin.outsidepays.pos;

import java.io.Serializable;

/**
 * 刷卡的相关信息
 */
public class CardBean implements Serializable {

    private String type;
    private String cardNumber;
    /**
     * Both track strings are stored exactly as given; nothing here decodes or checks them.
     */
    private String encTrack2;
    private String encTrack3;
    /**
     * The track 2 length is kept as a String, not a number, so a caller that needs it numerically
     * must parse it.
     */
    private String track2Length;
    private String pointService;
    private String ic;
    private String cardExpDate;
    private String cardSn;

    public String getCardExpDate() {
        return cardExpDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardSn() {
        return cardSn;
    }

    public String getEncTrack2() {
        return encTrack2;
    }

    public String getEncTrack3() {
        return encTrack3;
    }

    public String getIc() {
        return ic;
    }

    public String getPointService() {
        return pointService;
    }

    public String getTrack2Length() {
        return track2Length;
    }

    public String getType() {
        return type;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public void setEncTrack2(String encTrack2) {
        this.encTrack2 = encTrack2;
    }

    public void setEncTrack3(String encTrack3) {
        this.encTrack3 = encTrack3;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setPointService(String pointService) {
        this.pointService = pointService;
    }

    public void setTrack2Length(String track2Length) {
        this.track2Length = track2Length;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Every field, including cardNumber and both track strings, appears in the output; a null
     * field prints as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "CardBean{" +
                "type='" + type + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", encTrack2='" + encTrack2 + '\'' +
                ", encTrack3='" + encTrack3 + '\'' +
                ", track2Length='" + track2Length + '\'' +
                ", pointService='" + pointService + '\'' +
                ", ic='" + ic + '\'' +
                ", cardExpDate='" + cardExpDate + '\'' +
                ", cardSn='" + cardSn + '\'' +
                '}';
    }
}
