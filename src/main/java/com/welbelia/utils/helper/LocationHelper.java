/*
 * Finds a device location through LocationManager, from the last known fix, from live updates, or
 * both, and reports it to an OnLocationHelperCallBack. requestLocation stores the callback, then
 * answers from getLastKnowLocation or calls requestLocationUpdates. requestLocationUpdates
 * replaces any earlier listener and registers one listener on each enabled provider. Each update
 * is weighed against currentBestLocation by isBetterLocation, and the best one is reported once
 * enough updates have arrived, after which updates stop.
 */
package com.welbelia.utils.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/** 
 * 位置计算获取（分两次请求）
 */

public class LocationHelper {
	
	/**
	 * Values for requestLocation: 0 uses the last known fix and starts live updates only when
	 * there is none; 1 and any unknown value always start updates; 2 reports the last known fix at
	 * once and also starts updates.
	 */
	public static final int MODE_ONLY_LAST_LOCATION = 0;
	
	public static final int MODE_NEW_LOCATION_DEFAULT = 1;
	
	public static final int MODE_BOTH_LOCATION = 2;
	
	/**
	 * Counts received updates; makeUseOfNewLocation reports once it reaches 2.
	 */
	private int requestTime;

	private OnLocationHelperCallBack mCallBack;

	private Context mContext;

	private LocationManager locationManager;
	
	/**提供计算后的位置信息*/
	private Location currentBestLocation;
	
	private LocationListener locationListener;
	
	public LocationHelper(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
	/**获取上次定位的位置信息，上次没有纪录则返回null*/
	public Location getLastKnowLocation(){
		// A GPS fix always wins over a network fix, whatever their age or accuracy.
		Location loc_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);  
        if (loc_gps == null) {  
            Location loc_net = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
            if (loc_net != null) {  
                return loc_net;  
            }  
        }else 
            return loc_gps;
        return null;
	}
	/**重新请求位置更新,结果返回到回调*/
	public void refreshLastKnowLocation(){
		// This passes a null callback, which replaces mCallBack, so any earlier callback gets
		// nothing from these updates.
		requestLocation(1, null);
	}
	
	public void requestLocation(int mode ,final OnLocationHelperCallBack onLocationHelperCallBack){
		this.mCallBack = onLocationHelperCallBack;
		switch (mode) {
			
		case MODE_ONLY_LAST_LOCATION:
			Location knowLocation = getLastKnowLocation();
			if(knowLocation != null){
				currentBestLocation = knowLocation;
				if(mCallBack!=null)
					mCallBack.OnReturnLocation(currentBestLocation);
			}else{
				requestLocationUpdates();
			}
			break;
		case MODE_BOTH_LOCATION:
			Location lastKnowLocation = getLastKnowLocation();
			// The last known fix is stored only when a callback exists. Without a fix the callback
			// still fires, with the current currentBestLocation, which is null on a fresh
			// instance.
			boolean isReturn = lastKnowLocation!=null&mCallBack!=null;
			if(isReturn)
				currentBestLocation = lastKnowLocation;
			if(mCallBack!=null)
				mCallBack.OnReturnLocation(currentBestLocation);
			requestLocationUpdates();
			break;
		case MODE_NEW_LOCATION_DEFAULT:
		default:
			requestLocationUpdates();
		}
	}
	/**
	 * 请求位置更新
	 */
	private void requestLocationUpdates() {
		// Removing the previous listener first keeps only one registered, so repeated requests do
		// not multiply updates.
		if (locationListener != null)
			locationManager.removeUpdates(locationListener);
		locationListener = new LocationListener() {
		    	
			@Override  
		    public void onLocationChanged(Location location) {  
		        // Called when a new location is found by one of the registered providers.  
		        makeUseOfNewLocation(location);  
		    }  
		  
		    @Override  
		    public void onStatusChanged(String provider, int status, Bundle extras) {}  
		  
		    public void onProviderEnabled(String provider) {}  
		  
		    public void onProviderDisabled(String provider) {}  
		  };
		  
		// Register the listener with the Location Manager to receive location updates  
		// 初始化，判断是否可用  
		boolean gps_enabled = locationManager  
		        .isProviderEnabled(LocationManager.GPS_PROVIDER);  
		boolean network_enabled = locationManager  
		        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);  
		boolean passive_enabled = locationManager  
		        .isProviderEnabled(LocationManager.PASSIVE_PROVIDER);  
		
		// 所有定位方式均不可用时通知回调  
		if (!gps_enabled && !network_enabled&&!passive_enabled && mCallBack != null) {  
			mCallBack.OnLocationdisabled();  
		} 
		// get GPS location 
		if (gps_enabled)  
		    locationManager.requestLocationUpdates(  
		            LocationManager.GPS_PROVIDER, 0, 0, locationListener);  
		
		  // getNetWork location 用于获取WIFI或移动基站等网络定位的Provider
		if (network_enabled)  
		    locationManager.requestLocationUpdates(  
		            LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);  
		
		// get passive location
		if(passive_enabled){
			// As with the GPS and network registrations, a minimum time and distance of 0 ask for
			// every update the provider sends.
			locationManager.requestLocationUpdates(  
		            LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);  
			
		}
		
	}
	
	/**
	 * 120000 ms, the age gap beyond which one fix wins or loses on time alone.
	 */
	private  static final int TWO_MINUTES = 1000 * 60 * 2;  
	  
    /** 停止位置获取服务*/  
    private void stop() {  
        // Unregisters the single listener from every provider it was added to.
        locationManager.removeUpdates(locationListener);  
        locationManager.removeUpdates(locationListener);  
        locationManager.removeUpdates(locationListener);  
    } 
    
    /** 
     * 使用最新的，最好的位置信息 
     *  
     * @param newLocation 
     */  
    private void makeUseOfNewLocation(Location newLocation) {  
  
        if (isBetterLocation(newLocation, currentBestLocation)) {  
        	currentBestLocation = newLocation;  
        }  
        // requestTime goes 0 to 1 to 2 on the first two updates, so the third update triggers the
        // report. Nothing resets it, so on this instance a later request reports and stops on its
        // first update.
        if(requestTime == 2){
    		stop();
    		if(mCallBack!=null){
    			mCallBack.OnReturnLocation(currentBestLocation);
    		}
        }else requestTime++;
    }  
  
    /** 
     * 确定当前的位置信息是否更佳 
     *  
     * @param location  
     * 当前收到的新的位置信息 
     * @param currentBestLocation  
     * 此刻最能定位的信息 
     * @return 
     * 如果newLocation 更好的返回 true, 否则返回 false 
     */  
    protected  boolean isBetterLocation(Location location,  
            Location currentBestLocation) {  
        if (currentBestLocation == null) {  
            // 对于一个新的位置我们总是很认可
            return true;  
        }  
  
        // 检查位置被更新后多长时间 了
        long timeDelta = location.getTime() - currentBestLocation.getTime();  
        // Example: a fix 180000 ms newer beats the 120000 ms limit and wins regardless of
        // accuracy; one 180000 ms older loses at once.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;  
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;  
        boolean isNewer = timeDelta > 0;  
  
        // 如果这个位置很快就由更新的回馈我们是相当肯定的关于它是更好的  
        if (isSignificantlyNewer) {  
            return true;  
            // 如果一个位置显着老,而它我们必须认为它比较差  
        } else if (isSignificantlyOlder) {  
            return false;  
        }  
  
        // 检查新的位置准确性,来自新位置是否比较好( 小数值 )  
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation  
                .getAccuracy());  
        boolean isLessAccurate = accuracyDelta > 0;  
        boolean isMoreAccurate = accuracyDelta < 0;  
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;  
  
        // 检查它们给的位置是否来自同一个provider  
        boolean isFromSameProvider = isSameProvider(location.getProvider(),  
                currentBestLocation.getProvider());  
  
        // 决定更新是否之旧的位置更准确  
        if (isMoreAccurate) {  
            return true;  
        } else if (isNewer && !isLessAccurate) {  
            return true;  
        } else if (isNewer && !isSignificantlyLessAccurate  
                && isFromSameProvider) {  
            return true;  
        }  
        return false;  
    }  
  
    /** 检查两个provider是否相同 */  
    private boolean isSameProvider(String provider1, String provider2) {  
        // Two null providers count as the same.
        if (provider1 == null) {  
            return provider2 == null;  
        }  
        return provider1.equals(provider2);  
    }  
	
	public interface OnLocationHelperCallBack{
		
		public void OnReturnLocation(Location location);
		
		/**
		 * Fired only from requestLocationUpdates, when the gps, network and passive providers are
		 * all disabled.
		 */
		public void OnLocationdisabled();
	}
}
