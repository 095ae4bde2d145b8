/*
 * Subclass of the JPush SDK's JCommonService that adds nothing and inherits all behavior as is.
 */
package com.app.owon.DGVideo.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
