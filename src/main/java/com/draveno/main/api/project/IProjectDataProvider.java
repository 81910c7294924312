package com.draveno.main.api.project;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;

import io.reactivex.Observable;

import java.io.Serializable;

/**
 * The pages of a project list, handed to ProjectListActivity in its Intent.
 */
public interface IProjectDataProvider extends Serializable {
    Observable<Data<JSONObject>> getData(int p);
}
