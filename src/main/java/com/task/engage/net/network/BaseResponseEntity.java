/*
 * Generic server reply envelope: a status code and message, metadata strings, and a typed data
 * payload.
 */
package com.task.engage.net.network;

public class BaseResponseEntity<T> {
    public int code;

    public String message;

    public  String new_date ;
    public  String total ;
    public  String last_update_time ;
    public  int is_calculation ;
    public T data;
}
