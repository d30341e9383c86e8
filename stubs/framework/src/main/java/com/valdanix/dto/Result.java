package com.valdanix.dto;

/**
 * Stand-in for the maker's framework class, written from this project's callers: the answer of an
 * HTTP call, success with its data or failure with its reason.
 */
public class Result<T> {
	private final boolean success;
	private final String message;
	private final T data;

	private Result(boolean success, String message, T data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	public static <T> Result<T> newSuccess(T data) {
		return new Result<>(true, null, data);
	}

	public static <T> Result<T> newFaild(String message) {
		return new Result<>(false, message, null);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
