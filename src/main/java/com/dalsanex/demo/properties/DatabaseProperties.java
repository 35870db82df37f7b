/*
 * Loads key/value rows from the system_properties table of the configured schema into the Spring
 * Environment, ahead of every other property source. Spring calls setEnvironment and injects the
 * schema before afterPropertiesSet, so both are set when the query runs.
 */
package com.dalsanex.demo.properties;

import com.dalsanex.demo.utils.log.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class DatabaseProperties implements BeanPostProcessor, InitializingBean, EnvironmentAware {
    @Value("${spring.jpa.properties.hibernate.default_schema}")
    private String schema;
    private JdbcTemplate jdbcTemplate;
    private ConfigurableEnvironment environment;
    /**
     * Name of the map source added to the environment. Adding a source with the same name again
     * replaces the earlier one.
     */
    private static final String PROPERTY_SOURCE_NAME = "system.properties";

    public DatabaseProperties(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public void afterPropertiesSet() {
        // With schema shop this yields shop.system_properties, which is pasted into the query
        // text.
        String systemPropertiesTable = schema + ".system_properties";
        AppLogger.getLog().info("Searching properties from {} table...", systemPropertiesTable);
        AppLogger.getLog().info("Loading system properties from database...");
        // Without a configurable environment, nothing is loaded and nothing is logged.
        if (environment != null) {
            Map<String, Object> systemConfigMap = new HashMap<>();
            String sql = String.format("SELECT key, value from %s", systemPropertiesTable);
            try {
                List<Map<String, Object>> maps = jdbcTemplate.queryForList(sql);
                for (Map<String, Object> map : maps) {
                    // String.valueOf turns a null key into the text null. For a repeated key, the
                    // last row read wins.
                    String key = String.valueOf(map.get("key"));
                    Object value = map.get("value");
                    systemConfigMap.put(key, value);
                }
                // Database properties take precedence over all other sources
                environment.getPropertySources().addFirst(new MapPropertySource(PROPERTY_SOURCE_NAME, systemConfigMap));
            } catch (Exception e) {
                // Reached on any query failure, for example a missing table. The cause is not
                // logged, startup continues, and no database source is added.
                AppLogger.getLog().error("Loading Properties from database has an error...");
            }
        }
    }

    @Override
    public void setEnvironment(Environment environment) {
        // Only a configurable environment exposes mutable property sources; any other kind leaves
        // the field null.
        if (environment instanceof ConfigurableEnvironment) {
            this.environment = (ConfigurableEnvironment) environment;
        }
    }
}
