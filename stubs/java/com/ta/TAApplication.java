// Small working replacement of ThinkAndroid (not served by any reachable registry): the application base class the app's Application extends; it adds nothing the app uses.
package com.ta;

import android.app.Application;

public class TAApplication extends Application {
}
