/*
 * Wraps a result and note around a list of tiebartype entries.
 */
package com.galtevia.qiaoqixinyuan.app.bean;

import java.util.List;

public class TiebartypeBean {

    public String result;

    public String resultNote;

    public List<tiebartype> tiebartypes;

}
