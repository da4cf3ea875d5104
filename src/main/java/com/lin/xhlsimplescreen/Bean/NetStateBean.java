/*
 * Event posted on EventBus by MyApp's receiver, carrying the network type read when the broadcast
 * arrived.
 */
package com.lin.xhlsimplescreen.Bean;

import com.lin.xhlsimplescreen.Util.NetUtils;

/**
 * 网络变化事件
 */
public class NetStateBean {

    private NetUtils.NetType netType;

    public NetStateBean(NetUtils.NetType netType) {
        this.netType = netType;
    }

    public NetUtils.NetType getNetType() {
        return netType;
    }
}
