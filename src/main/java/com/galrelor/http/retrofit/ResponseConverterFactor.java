package com.galrelor.http.retrofit;

import com.galrelor.http.ResponseParser;
import com.galrelor.model.response.RequestResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns a reply body into RequestResult through ResponseParser, so Retrofit answers look the same
 * as those of the other transports. The data type is the type argument of the service method's
 * RequestResult; any other return type is left to the next factory.
 */
public class ResponseConverterFactor extends Converter.Factory {

    public static ResponseConverterFactor create() {
        return new ResponseConverterFactor();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != RequestResult.class) {
            return null;
        }
        final Type dataType = type instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) type) : Object.class;
        return (Converter<ResponseBody, RequestResult<?>>) body -> {
            try {
                return ResponseParser.getInstance().parse(body.string(), dataType);
            } finally {
                body.close();
            }
        };
    }
}
