/*
 * Routes three room-server event streams to the room listener on the main thread. Commands whose
 * command_type is "rtm_custom_command" are forwarded as key, value and sender number. Custom
 * broadcasts, both live and cached, go through one handler as key and raw value. A login conflict
 * closes the room and chat connections and then reports a login-conflict error.
 */
package com.baijiayun.brtm.viewmodels;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BRTMGlobalViewModel extends BRTMBaseViewModel {

    public BRTMGlobalViewModel(IBRTMSDKContext context) {
        super(context);
        subscribe();
    }

    private void subscribe() {
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfCommandReceive()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(commandModel -> {
                               // Commands with no payload or no command_type are ignored, as are
                               // all command types other than the custom one checked below.
                               if (commandModel == null || commandModel.data == null) {
                                   return;
                               }
                               JsonElement jsonElement = commandModel.data.get("command_type");
                               if (jsonElement == null) {
                                   return;
                               }
                               String type = jsonElement.getAsString();
                               if ("rtm_custom_command".equals(type)) {
                                   String key = commandModel.data.get("rtm_custom_key").getAsString();
                                   Object value = commandModel.data.get("rtm_custom_value");
                                   // A missing rtm_custom_value is passed on as an empty string;
                                   // otherwise the JSON element itself is passed as the value.
                                   getLPSDKContext().getRoomListener().onMessageReceived(key, value == null ? "" : value,
                                           commandModel.getSignalSender().number);
                               }
                           }));
        // Merging the cached and live streams means broadcasts kept before this subscription and
        // new ones reach the listener through the same handler.
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfCustomCastReceive()
                           .mergeWith(getLPSDKContext().getRoomServer().getObservableOfCustomCastCache())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(customCastModel -> {
                               String key = customCastModel.data.get("key").getAsString();
                               getLPSDKContext().getRoomListener().onBroadcastMessageReceived(key, customCastModel.data.get("value"));
                           }));
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfLoginConflict()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(conflictModel -> {
                               // Both connections are closed before the listener hears the error,
                               // so by the time onError runs, neither server is still connected.
                               getLPSDKContext().getRoomServer().disconnect();
                               getLPSDKContext().getChatServer().disconnect();
                               getLPSDKContext().getRoomListener().onError(new BRTMError(BRTMError.CODE_ERROR_LOGIN_CONFLICT, "login conflict"));
                           }));
    }
}
