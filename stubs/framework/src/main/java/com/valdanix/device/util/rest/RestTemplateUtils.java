package com.valdanix.device.util.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's framework class, written from this project's callers: posts a body as
 * JSON and parses the JSON answer.
 */
public class RestTemplateUtils {
	private static final RestTemplate REST_TEMPLATE = new RestTemplate();

	public static JSONObject post(String url, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		String answer = REST_TEMPLATE.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
		return JSON.parseObject(answer);
	}
}
