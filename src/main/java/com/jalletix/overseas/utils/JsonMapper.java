/*
 * Wraps one shared Jackson ObjectMapper that ignores unknown JSON properties. createCollectionType
 * returns the plain JavaType of the given class, and fromJson reads a string into that type,
 * throwing IOException on bad input.
 */
package com.jalletix.overseas.utils;

import com.fasterxml.jackson.databind.*;

import java.io.IOException;

import lombok.Getter;

public class JsonMapper {
	@Getter
	private static final JsonMapper instance = new JsonMapper();
	private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public JavaType createCollectionType(Class<?> type) {
		return mapper.constructType(type);
	}

	public <T> T fromJson(String json, JavaType javaType) throws IOException {
		return mapper.readValue(json, javaType);
	}
}
