/*
 * Turns an HTTP response body into the typed result in two passes over the same text. It first
 * parses the text as a BaseResponseEntity to read the server status code. 401 raises
 * TokenException, and any code other than 200 or 300 raises ApiException. For 200 and 300, the
 * buffered text is replayed through the supplied TypeAdapter.
 */
package com.task.engage.net.network.error_exception;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.task.engage.net.network.BaseResponseEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody,T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson mGson;
    private final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() drains the body, and the stream cannot be read again, so the text is kept for
        // both parses.
        String response = value.string();
        BaseResponseEntity baseResponse = mGson.fromJson(response, BaseResponseEntity.class);
        if(baseResponse.code == 401) {
            value.close();
            throw new TokenException(baseResponse.code, baseResponse.message);
        }else if(baseResponse.code==300){
            value.close();
        }else if(baseResponse.code==500){
            value.close();
            throw new ApiException(baseResponse.code, baseResponse.message);
        }else if(baseResponse.code != 200){
            value.close();
            throw new ApiException(baseResponse.code, baseResponse.message);
        }
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        // Re-encodes the kept text in the response charset, or UTF-8 when none is given, and the
        // reader decodes with that same charset, so the adapter sees the original characters.
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
