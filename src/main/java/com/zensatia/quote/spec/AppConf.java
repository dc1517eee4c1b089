/*
 * Holds public configuration for ads and the reward event feature: slot IDs, feature switches with
 * defaults, and a nested version whose toString joins major and minor, giving "1.1" by default.
 */
package com.zensatia.quote.spec;

public class AppConf {
    public String ads_appId;
    public String ads_slotId;
    public String ads_lock_slotId;
    public Version version = new Version();

    public boolean extra_dic = true;
    public boolean force_unlock = false;
    public boolean use_event_sdk= true;
    public boolean navibar_hide = false;
    public boolean use_fsi_lock = true;
    public String event_package_name ="com.zensatia.rewardevent.lock";

    public class Version {
        public int major = 1;
        public int minor = 1;
        @Override
        public String toString(){
            return major+"."+minor;
        }
    }

}
