/*
 * Turns card-reader and EMV callbacks into Android Messages for a SwipCardHandler. A magnetic
 * swipe, or an IC card reaching the online-request step, is packed into a CardBean and posted with
 * what = CARD_SWIP_SUCCESS. An EMV error posts ICCARD_SWIP_FAIL instead. IC field-55 data is built
 * from the static tag list that all instances share. The counters mTime, mAllTime and mTestTimes
 * log elapsed time per finished or failed transaction, and requests for PIN entry, application
 * selection or confirmation cancel the EMV flow.
 */
package com.newland.controller;

import android.os.Message;

import com.newland.common.DeviceConstant;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.dorsalin.outsidepays.pos.CardBean;
import com.dorsalin.outsidepays.pos.SwipCardHandler;
import com.dorsalin.outsidepays.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡操作监听回调(控制层)
 *
 */
public class SimpleTransferListener implements TransferListener{

    /**
     * 55域打包使用的TLV标签
     */
    private static List L_55TAGS = new ArrayList<>();
    private SimpleDateFormat formatter =new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * mTime holds a start timestamp, then the elapsed milliseconds after a finish or error.
     * mAllTime sums those durations and mTestTimes counts the transactions.
     */
    private long mTime = 0, mAllTime = 0, mTestTimes = 0;
    private long startTime=0;
    private long endTime=0;
    /**
     * Receives every result Message; it is set only through the handler-taking constructors.
     */
    private SwipCardHandler deviceHandler;
    /**
     * Read only in onRequestOnline, to fetch track 2, so online IC transactions need the
     * three-argument constructor.
     */
    private DeviceController controller;

    static{
        // Filled once when the class loads; this list of EMV tags is handed to
        // setExternalInfoPackage to build the field-55 TLV package.
        L_55TAGS.add(0x9F26);
        L_55TAGS.add(0x9F27);
        L_55TAGS.add(0x9F10);
        L_55TAGS.add(0x9F37);
        L_55TAGS.add(0x9F36);
        L_55TAGS.add(0x95);
        L_55TAGS.add(0x9A);
        L_55TAGS.add(0x9C);
        L_55TAGS.add(0x9F02);
        L_55TAGS.add(0x5F2A);
        L_55TAGS.add(0x82);
        L_55TAGS.add(0x9F1A);
        L_55TAGS.add(0x9F03);
        L_55TAGS.add(0x9F33);
        L_55TAGS.add(0x9F1E);
        L_55TAGS.add(0x9F35);
        L_55TAGS.add(0x9F34);
        L_55TAGS.add(0x9F41);
        L_55TAGS.add(0x84);
        L_55TAGS.add(0x9F09);
        L_55TAGS.add(0x91);
        L_55TAGS.add(0x71);
        L_55TAGS.add(0x72);
    }



    public SimpleTransferListener(){

    }

    public SimpleTransferListener(SwipCardHandler handler){
        this.deviceHandler = handler;

    }

    /**
     * Only this constructor starts the timer, so mTime begins as the creation timestamp.
     */
    public SimpleTransferListener(SwipCardHandler handler,DeviceController controller){
        this.deviceHandler = handler;
        this.controller = controller;
        mTime = startTime = System.currentTimeMillis();
    }

    /**
     * 将磁道数据中的"="替换为"D"
     * @param data
     * @return
     */
    private String encTrackByShengJu(byte[] data){
        // The bytes are decoded with the platform default charset, so "6222=2512" becomes
        // "6222D2512".
        String result = new String(data);
        return result.replace("=","D");
    }

    /**
     * 卡号掩码显示(保留前6位和后4位)
     * @param cardNo
     * @return
     */
    private static String maskCardNo(String cardNo){
        // Null or short numbers (10 characters or fewer) give a fixed mask, so substring never
        // goes out of range. For example, 6222021234567890 becomes 622202****7890.
        if(cardNo == null || cardNo.length() <= 10){
            return "****";
        }
        return cardNo.substring(0,6) + "****" + cardNo.substring(cardNo.length()-4);
    }

    /**
     * 保存IC卡信息
     */
    private void saveICCardInfo(EmvTransInfo emvTrans,String encTrack2){
        Message sendMessage = Message.obtain();
        CardBean cardInfo = new CardBean();
        // IC cards are marked "ICC" with "051" codes, where magnetic cards use "MCR" and "021".
        // The empty track 3 keeps the bean's fields non-null.
        cardInfo.setType("ICC");
        cardInfo.setTrack2Length("051");
        cardInfo.setPointService("051");
        cardInfo.setEncTrack3("");
        sendMessage.what = DeviceConstant.CARD_SWIP_SUCCESS;

        // Track 2 arrives from onRequestOnline as a String, and '=' separators become 'D' as with
        // magnetic tracks.
        cardInfo.setEncTrack2(encTrack2.replace("=","D"));
        cardInfo.setCardNumber(emvTrans.getCardNo());
        // Packs the values the EMV data holds for the L_55TAGS tags; the hex of the packed bytes
        // becomes the IC field.
        TLVPackage tlvPackage = emvTrans.setExternalInfoPackage(L_55TAGS);
        Logger.e(">>>>55域打包集合:" + ISOUtils.hexString(tlvPackage.pack()));
        cardInfo.setIc(ISOUtils.hexString(tlvPackage.pack()));//IC域数据
        cardInfo.setCardSn(emvTrans.getCardSequenceNumber());
        cardInfo.setCardExpDate(emvTrans.getCardExpirationDate());
        sendMessage.obj = cardInfo;
        // The handler gets CARD_SWIP_SUCCESS with the CardBean as obj.
        deviceHandler.sendMessage(sendMessage);

    }

    /**
     * 保存磁条卡信息
     * @param swipResult
     */
    private void saveMagneticCardInfo(SwipResult swipResult){
        Message sendMessage = Message.obtain();
        sendMessage.what = DeviceConstant.CARD_SWIP_SUCCESS;
        CardBean cardInfo = new CardBean();
        cardInfo.setType("MCR");
        cardInfo.setTrack2Length("021");
        cardInfo.setPointService("021");
        cardInfo.setIc("");
        cardInfo.setCardSn("");
        // Track 2 is used without a null check, while track 3 is optional and becomes "" when
        // absent.
        byte[] secondData = swipResult.getSecondTrackData();
        byte[] thirdData = swipResult.getThirdTrackData();
        cardInfo.setEncTrack2(new String(secondData).replace("=","D"));
        if(thirdData != null){
            cardInfo.setEncTrack3(new String(thirdData).replace("=","D"));
        }else{
            cardInfo.setEncTrack3("");
        }
        cardInfo.setCardNumber(swipResult.getAccount().getAcctNo());
        cardInfo.setCardExpDate(swipResult.getValidDate());
        sendMessage.obj = cardInfo;
        deviceHandler.sendMessage(sendMessage);

    }

    private void testEnc(){
    }


    @Override
    public void onEmvFinished(boolean success, EmvTransInfo entity) {
        endTime = System.currentTimeMillis();
        System.out.println("emv交易结束");
        Logger.e("交易结果"+ entity.getExecuteRslt());
        Logger.e("emv交易结束:");
        Logger.e(">>>>交易完成，卡号:" + maskCardNo(entity.getCardNo()) + ",卡序列号:" + entity.getCardSequenceNumber());
        Logger.e(">>>>脚本执行结果:" + entity.getScriptExecuteRslt());
        // The elapsed time is now minus mTime, and is added to the running total. With 1234 ms,
        // the log reads "1.234s".
        mTime = System.currentTimeMillis() - mTime;
        mAllTime += mTime;
        mTestTimes++;
        Logger.e("交易耗时:"+mTime/1000+"."+mTime%1000+"s"+" 测试次数"+mTestTimes);
        Logger.e("总耗时:"+mAllTime/1000+"."+mAllTime%1000+"s");


    }


    @Override
    public void onError(EmvTransController emvController,Exception exception) {
        // Posted with no obj, so the handler gets only the failure code.
        deviceHandler.sendEmptyMessage(DeviceConstant.ICCARD_SWIP_FAIL);
        System.out.println("emv交易失败");
        Logger.e("emv交易失败");
        mTime = System.currentTimeMillis() - mTime;
        mAllTime += mTime;
        mTestTimes++;
        Logger.e("交易耗时:"+mTime/1000+"."+mTime%1000+"s"+" 测试次数"+mTestTimes);
        Logger.e("总耗时:"+mAllTime/1000+"."+mAllTime%1000+"s");

    }

    @Override
    public void onFallback(EmvTransInfo entity) {
        System.out.println("交易降级");
        Logger.e("交易降级");
    }

    @Override
    public void onOpenCardreaderCanceled() {
        Logger.e("用户撤销刷卡操作！");

    }

    @Override
    public void onQpbocFinished(EmvTransInfo entity) {
        // This CARD_SWIP_SUCCESS carries no CardBean, unlike the one from saveICCardInfo, so a
        // handler reading obj gets null here.
        deviceHandler.sendEmptyMessage(DeviceConstant.CARD_SWIP_SUCCESS);
        Logger.e("非接卡信息返回如下：");
        Logger.e("交易结果"+ entity.getExecuteRslt());
        Logger.e(">>>>卡号:" + maskCardNo(entity.getCardNo()) + ",卡序列号:" + entity.getCardSequenceNumber());
        Logger.e(">>>>二磁等效信息:" + (entity.getTrack_2_eqv_data() == null ? "无返回" : "已返回"));
        TLVPackage tlvPackage = entity.setExternalInfoPackage(L_55TAGS);

        Logger.e(">>>>55域打包集合:" + ISOUtils.hexString(tlvPackage.pack()));
        System.out.println(ISOUtils.hexString(tlvPackage.pack()));
    }

    @Override
    public void onRequestOnline(EmvTransController emvController,EmvTransInfo entity){
        testEnc();
        // Track 2 comes from the controller, not from the EMV entity, and is passed on as a String
        // built with the default charset.
        byte[] encTrackS = controller.getTrackText(1).getSecondTrackData();

        // Measured from mTime without resetting it, so the later finish or error still measures
        // from the same start.
        long time = System.currentTimeMillis()-mTime;
        System.out.println("开启联机交易");
        saveICCardInfo(entity, new String(encTrackS));
        Logger.e("交易结果"+ entity.getExecuteRslt());
        Logger.e(">>>>请求在线交易处理");
        Logger.e("标准流程耗时:"+time/1000+"."+time%1000+"s");

    }

    @Override
    public void onRequestPinEntry(EmvTransController emvController,EmvTransInfo entity) {
        Logger.e("错误的事件返回，不可能要求密码输入！");
        // This listener does not take PIN entry in the EMV flow, so the transaction is cancelled.
        emvController.cancelEmv();//终止EMV交易
    }

    @Override
    public void onRequestSelectApplication(EmvTransController emvController,EmvTransInfo entity) {
        Logger.e("错误的事件返回，不可能要求应用选择！");
        emvController.cancelEmv();
    }

    @Override
    public void onRequestTransferConfirm(EmvTransController emvController,EmvTransInfo entity) {
        Logger.e("错误的事件返回，不可能要求交易确认！");
        emvController.cancelEmv();
    }

    @Override
    public void onSwipMagneticCard(SwipResult swipResult) {
        // A null result stops here before any Message is sent, so the handler hears nothing for
        // this swipe.
        if (swipResult == null) {
            Logger.e("返回磁卡信息为空");
            return;
        }
        Logger.e("刷卡成功");
        Logger.e("刷卡卡号："+maskCardNo(swipResult.getAccount().getAcctNo()));
        saveMagneticCardInfo(swipResult);

    }
}
