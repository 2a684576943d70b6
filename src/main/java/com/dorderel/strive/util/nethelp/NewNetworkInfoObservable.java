/*
 * Keeps the current network type code in one shared Observable. setNetType stores the code and
 * notifies every observer with it. addObserver registers an observer and immediately calls its
 * update with the stored code, so a new observer starts from the current state.
 */
package com.dorderel.strive.util.nethelp;

import java.util.Observable;
import java.util.Observer;

/**
 * 新的网络检测的类
 */
public class NewNetworkInfoObservable extends Observable {
	
	private static final NewNetworkInfoObservable singleInstance = new NewNetworkInfoObservable();
	private static final String TAG = "NewNetworkInfoObservable";
	
	/**
	 * -2 matches none of NetTools' NETWORK_* codes and marks that no type has been set yet.
	 */
	private int mNetType = -2;
	public static NewNetworkInfoObservable getInstance() {
		return singleInstance;
	}
	
	private NewNetworkInfoObservable(){
		
	}

	public void setNetType(int netType){
		mNetType = netType;
		this.setChanged();
		//实现对观察者的update()的调用
		this.notifyObservers(netType);
	}
	
	@Override
	public void addObserver(Observer observer) {
		this.addObserverNoNotify(observer);
		if (null != observer) {
			observer.update(this, mNetType);
		}
	}
	
	public void addObserverNoNotify (Observer observer){
		this.deleteObserver(observer);
		super.addObserver(observer);
	}
	
	public int getCurrentNetType(){
		return mNetType;
	}
}
