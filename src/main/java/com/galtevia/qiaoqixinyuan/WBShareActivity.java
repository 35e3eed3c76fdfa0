/*
 * An activity whose behaviour comes entirely from the Umeng Weibo share callback base class.
 */
package com.galtevia.qiaoqixinyuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
