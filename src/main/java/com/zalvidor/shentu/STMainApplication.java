/*
 * Sets the AppUtil flags for this app: the splash image, project type and application id.
 */
package com.zalvidor.shentu;

import com.mobile.game.BaseApplication;
import com.mobile.game.commonlib.utils.AppUtil;

public class STMainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // This flag is set before super.onCreate(), unlike the others, so its value is already in
        // place while the base onCreate runs.
        AppUtil.useYidunFakeInfo = false;
        super.onCreate();
        instance = this;

        AppUtil.useLocalSo = false;

        AppUtil.splashImageStr = "st_splash";

        AppUtil.projectType = 0;

        AppUtil.applicationID = "com.zalvidor.shentu.lipingst";
    }

}
