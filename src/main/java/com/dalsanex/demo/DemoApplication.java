package com.dalsanex.demo;

import com.dalsanex.demo.repository.ports.DomainEntity;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

@SpringBootApplication
public class DemoApplication {

	public static void main(String[] args) {
		SpringApplication.run(DemoApplication.class, args);
	}

	/**
	 * Entities carry JSON filter ids; where a controller sets no filters, they are written whole.
	 */
	@Bean
	public Jackson2ObjectMapperBuilderCustomizer jsonFilters() {
		return builder -> builder.filters(DomainEntity.createFilter());
	}

	/**
	 * Logs each request with its body; LoggerRewritePolicy masks the secrets in it, which it
	 * can only find in a body that is not cut short.
	 */
	@Bean
	public CommonsRequestLoggingFilter requestLoggingFilter() {
		CommonsRequestLoggingFilter filter = new CommonsRequestLoggingFilter();
		filter.setIncludePayload(true);
		filter.setMaxPayloadLength(10000);
		return filter;
	}
}
