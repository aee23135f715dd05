/* The api-keys library that DashboardScreen loads: getAPIKey() hands the app its API key, which the app
 * keeps under "x_data_cred" and sends with its requests. */
#include <jni.h>

#ifndef API_KEY
#define API_KEY "retailer-app-key"
#endif

JNIEXPORT jstring JNICALL
Java_in_lorvitor_app_activity_DashboardScreen_getAPIKey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, API_KEY);
}
