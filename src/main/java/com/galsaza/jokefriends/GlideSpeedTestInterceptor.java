/*
 * Times each image request passing through the OkHttp chain, converts response size and elapsed
 * time into a KB/s figure, and files it under the configured CDN address contained in the URL.
 * Samples accumulate while CDNChooseStrategysUtils reports that a choice is needed. Once at least
 * two addresses each hold three samples, beginCompare averages them, keeps two candidates and
 * picks one by speed thresholds or a weighted random draw. The winner is saved through
 * CDNChooseStrategysUtils, sampling is switched off, and both maps are cleared.
 */
package com.galsaza.jokefriends;

import android.text.TextUtils;
import android.util.Log;

import com.galsaza.jokefriends.bean.CDNStrategyBean;
import com.galsaza.jokefriends.util.CDNChooseStrategysUtils;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ================================================
 *
 * Describe:
 * <p>
 *     对 glide 图片请求进行测速，并据此选出最佳 CDN 地址
 *
 *
 * ================================================
 */
public class GlideSpeedTestInterceptor implements Interceptor {

    /**
     * Raw speed samples keyed by CDN address, shared across requests and only touched under the
     * lock on this interceptor.
     */
    private HashMap<String,List<Long>> speedResultMap=new HashMap<>();
    /**
     * Averaged speed per CDN address, filled by beginCompare and emptied once the result is saved.
     */
    private HashMap<String,Long> speedFinalResultMap=new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The measured time spans only chain.proceed; the body is not read here.
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;


        if(CDNChooseStrategysUtils.getInstance().isNeedStartChooseCDNStrtegys() && request.url()!=null && !TextUtils.isEmpty(request.url().toString())){

                List<CDNStrategyBean> cdnStrategyBeanList=new ArrayList<>();

                // URLs containing "thirdwx" or "thirdqq" pass through untimed.
                if(!request.url().toString().contains("thirdwx") && !request.url().toString().contains("thirdqq")) {

                    // Bytes to whole KB by integer division, so a 1500-byte body counts as 1 KB
                    // and an unknown length (-1) gives 0.
                    long length = response.body().contentLength() / 1024;
                    // Example: 300 KB in 150 ms gives 1000*300/150 = 2000 KB/s; Math.max keeps a 0
                    // ms duration from dividing by zero.
                    long speed = 1000 * length / Math.max(duration, 1);

                    String url = request.url().toString();
                    Log.i("cdnStrategy", "cdnStrategy length:" + length + "K used time:" + duration + "ms speed:" + speed + "K/s url:" + url);
                    String cdnStegys=CDNChooseStrategysUtils.getInstance().getCDNStategys();
                    // Holds the lock across the map update and the completeness check so
                    // concurrent responses cannot interleave them.
                    synchronized (this) {
                    if(!TextUtils.isEmpty(cdnStegys)){
                        try{
                            // The strategy list is re-parsed on every request; on a
                            // JsonParseException it stays empty and the sample is dropped.
                            cdnStrategyBeanList=JSONUtils.parseArray(cdnStegys,CDNStrategyBean.class);

                            if(!ListUtils.isEmpty(cdnStrategyBeanList)){
                                for(int index=0;index<cdnStrategyBeanList.size();index++){
                                    String keyUrl=cdnStrategyBeanList.get(index).getCdnUrl();
                                    // Substring match, and the break means a sample is counted
                                    // under the first matching address only.
                                    if(request.url().toString().contains(keyUrl)){
                                        if(ListUtils.isEmpty(speedResultMap.get(keyUrl))){
                                            List<Long> tempList=new ArrayList<>();
                                            tempList.add(speed);
                                            speedResultMap.put(keyUrl,tempList);
                                        }else{
                                            speedResultMap.get(keyUrl).add(speed);
                                        }
                                        break;
                                    }
                                }
                            }
                        }catch (JsonParseException e){
                            e.printStackTrace();
                        }
                    }else{
                        // With no strategy string configured, sampling is switched off for later
                        // requests.
                        CDNChooseStrategysUtils.getInstance().setNeedStartChooseCDNStrtegys(false);
                    }


                    // Checked after every sample, so comparison starts as soon as the last address
                    // reaches three samples.
                    if(isTestComplete(speedResultMap)){
                        Log.i("cdnStrategy","cdnStrategy test complete and begin to compare");
                        beginCompare(cdnStrategyBeanList);
                    }
                    }


        }


        }


        return response;
    }


    /**
     * Needs at least two addresses and at least three samples each; {A: 5 samples, B: 2} returns
     * false.
     */
    private boolean isTestComplete(HashMap<String,List<Long>> speedResultMap){
        if(speedResultMap.size()<2){
            return false;
        }

        for (String key: speedResultMap.keySet()) {
            Log.i("cdnStrategy","cdnStrategy key:"+key+" size is : "+speedResultMap.get(key).size());
            if(speedResultMap.get(key).size()<3){
                return false;
            }
        }

        return true;
    }



    private void beginCompare(List<CDNStrategyBean> cdnStrategyBeanList){
        // Switched off before comparing so later requests stop adding samples.
        CDNChooseStrategysUtils.getInstance().setNeedStartChooseCDNStrtegys(false);
        for (String key: speedResultMap.keySet()) {

            // Ascending in-place sort, so the trim below drops the slowest and fastest sample.
            Collections.sort(speedResultMap.get(key));

            // Trimming applies only above three samples: [200,800,900,950,3000] becomes
            // [800,900,950], averaging 883 after integer division.
            if(speedResultMap.get(key).size()>3){
                if(speedResultMap.get(key).size()>=3) {
                    speedResultMap.get(key).remove(0);
                    speedResultMap.get(key).remove(speedResultMap.get(key).size() - 1);
                }
            }
            long sum=0;
            for(int i=0;i<speedResultMap.get(key).size();i++){
                sum=sum+speedResultMap.get(key).get(i);
            }

            long avgSpeed=sum/speedResultMap.get(key).size();
            speedFinalResultMap.put(key,avgSpeed);
        }


         HashMap<String,Long> speedTwoResultMap=new HashMap<>();
        String key1 = "";
        String key2 = "";
         // With more than two configured addresses, the two highest averages are kept; if several
         // share a value, the last one in HashMap iteration order wins.
         if(cdnStrategyBeanList.size()>2) {

             List<Long> speedList = new ArrayList<>();
             for (String key : speedFinalResultMap.keySet()) {
                 speedList.add(speedFinalResultMap.get(key));
             }
             Collections.sort(speedList);
             long maxSpeed = speedList.get(speedList.size() - 1);
             long maxSpeed2 = speedList.get(speedList.size() - 2);

             for (String key : speedFinalResultMap.keySet()) {
                 if (speedFinalResultMap.get(key) == maxSpeed) {
                     key1 = key;
                     speedTwoResultMap.put(key1, maxSpeed);
                 }
                 if (speedFinalResultMap.get(key) == maxSpeed2) {
                     key2 = key;
                     speedTwoResultMap.put(key2, maxSpeed2);
                 }
             }
         }else if(cdnStrategyBeanList.size()==2){
             // With exactly two addresses, list order decides which is key1 and which is key2.
             speedTwoResultMap=speedFinalResultMap;
             key1=cdnStrategyBeanList.get(0).getCdnUrl();
             key2=cdnStrategyBeanList.get(1).getCdnUrl();
         }

         // 从 cdnList 中获取两个地址分别对应的权重值
        int weightValue1 = 0;
        int weightValue2 = 0;
        String goodCdnUrl1 = "";
        String goodCdnUrl2 = "";

        // Finds each candidate's weight, parsed from its string form, and its URL.
        for(int index=0;index<cdnStrategyBeanList.size();index++){
            if(cdnStrategyBeanList.get(index).getCdnUrl().equals(key1)){
                weightValue1=Integer.valueOf(cdnStrategyBeanList.get(index).getWeight());
                goodCdnUrl1=cdnStrategyBeanList.get(index).getCdnUrl();
            }
            if(cdnStrategyBeanList.get(index).getCdnUrl().equals(key2)){
                weightValue2=Integer.valueOf(cdnStrategyBeanList.get(index).getWeight());
                goodCdnUrl2=cdnStrategyBeanList.get(index).getCdnUrl();
            }
        }

         String resultUrl;

        // 情况 1  两者速度都大于 1024 走权重
        if(Math.min(speedTwoResultMap.get(key1),speedTwoResultMap.get(key2))>1024){
            Log.i("cdnStrategy","cdnStrategy min speed > 1024:");
            resultUrl=chooseByWeight(weightValue1, weightValue2,goodCdnUrl1,goodCdnUrl2);
        }
        // 情况 2 两者有个不大于 1024 并且两者都大于600
        else if(Math.min(speedTwoResultMap.get(key1),speedTwoResultMap.get(key2))>600){
            long minSpeed = Math.min(speedTwoResultMap.get(key1), speedTwoResultMap.get(key2));
            long maxSpeed = Math.max(speedTwoResultMap.get(key1), speedTwoResultMap.get(key2));
            // 最小速度和最大速度的差值 比 最大速度的值的 10% 小 则走权重
            if((maxSpeed - minSpeed) < (maxSpeed * 0.1)){
                Log.i("cdnStrategy","cdnStrategy min speed > 600 and < 10%:");
                resultUrl=chooseByWeight(weightValue1, weightValue2,goodCdnUrl1,goodCdnUrl2);
            }
            // 差值不小于 10% 则 取速度较大者
            else{
                Log.i("cdnStrategy","cdnStrategy min speed > 600:");
                // On equal speeds goodCdnUrl2 is chosen.
                resultUrl=speedTwoResultMap.get(key1)<=speedTwoResultMap.get(key2)?goodCdnUrl2:goodCdnUrl1;
            }
        }
        // 情况 3 两者有个不大于 600  取速度较大者对应的 URL
        else{
            Log.i("cdnStrategy","cdnStrategy min speed < 600:");
            resultUrl=speedTwoResultMap.get(key1)<=speedTwoResultMap.get(key2)?goodCdnUrl2:goodCdnUrl1;
        }




        // Saved before the maps are cleared, so the next round starts from empty maps.
        CDNChooseStrategysUtils.getInstance().saveBestCDNUrl(resultUrl);
        speedResultMap.clear();
        speedFinalResultMap.clear();
        Log.i("cdnStrategy","cdnStrategy the best cdn url:"+resultUrl);
    }

    /**
     * Draws random in 1..sum, so the smaller-weight URL wins with probability min/sum; with
     * weights 30 and 70, draws 1..30 pick the weight-30 URL and 31..100 the other. Equal weights
     * split evenly.
     */
    private String chooseByWeight(int weightValue1, int weightValue2,String goodCdnUrl1,String goodCdnUrl2){
        String resultUrl;
        int sum = weightValue1 + weightValue2;
        int random = (int)(Math.random()*sum)+1;       //随机数
        if(random <= Math.min(weightValue1, weightValue2)){        //如果随机数不大于较小的权重
            resultUrl=weightValue1<=weightValue2?goodCdnUrl1:goodCdnUrl2;            //取权重较小者对应的地址
        }else{                   //否则
            resultUrl=weightValue1<=weightValue2?goodCdnUrl2:goodCdnUrl1;              //取权重较大者对应的地址
        }

        return resultUrl;
    }

}
