/*
 * Uses fastjson to write request bodies as JSON and to parse response bodies into the declared
 * Retrofit return type. Builds two Retrofit instances, and both deliver callbacks on the main
 * thread. The token client adds the admin token header on each call, read fresh from
 * SharedPreferences, so a token saved after login applies to the next request without rebuilding
 * anything. Every factory call builds a new Retrofit, while the OkHttpClient is shared.
 */
package com.shop.manger.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.shop.manger.activity.SuperBaseActivity;
import com.shop.manger.config.Config;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson 读写请求/返回的 JSON，并提供两个 Retrofit：
 * WebHostV() 只给版本检查用，getPostToken() 带登录 token 请求 Config.WebHost。
 */
public class ConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    // 回调放到主线程
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts each callback to the main looper through a new Handler, so onResponse and
            // onFailure can touch views directly.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    // 每次请求都重新读取 token
    private static final OkHttpClient TOKEN_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // Reads the static manager in SuperBaseActivity, which is null until some
                    // screen's onCreate has run. When no token is saved, the header goes out with
                    // an empty value.
                    builder.addHeader("X-Dts-Admin-Token", SuperBaseActivity.mPreferencesManager.getLoginToken());
                    return chain.proceed(builder.build());
                }
            })
            .build();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    //版本更新
    public static Retrofit WebHostV() {
        // No client is set here, so Retrofit uses a default OkHttpClient and this instance sends
        // no token header.
        return new Retrofit.Builder()
                .baseUrl(Config.WebHostV)
                .addConverterFactory(ConverterFactory.create())
                .callbackExecutor(MAIN_EXECUTOR)
                .build();
    }

    //带 token 的请求
    public static Retrofit getPostToken() {
        return new Retrofit.Builder()
                .baseUrl(Config.WebHost)
                .client(TOKEN_CLIENT)
                .addConverterFactory(ConverterFactory.create())
                .callbackExecutor(MAIN_EXECUTOR)
                .build();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Parses into the full generic type, for example Data<VersionBean>, so the
                    // inner data field is also typed.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closes the body even when parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // Every body, whatever its declared type, is sent as UTF-8 JSON text.
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value));
            }
        };
    }
}
