/*
 * Jackson mapper with Hibernate 5 support registered, so persistence proxies serialize without
 * being initialized; beans with no properties serialize instead of failing, and deserialization
 * exceptions are not wrapped.
 */
package br.com.norterel.framework.conversor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module;

public class HibernateAwareObjectMapper extends ObjectMapper {
	private static final long serialVersionUID = -2540195363956443284L;

	public HibernateAwareObjectMapper() {
        Hibernate5Module hm = new Hibernate5Module();
        // Fields marked with the JPA @Transient annotation are still serialized.
        hm.disable(Hibernate5Module.Feature.USE_TRANSIENT_ANNOTATION);
        // Unloaded lazy associations are not fetched.
        hm.disable(Hibernate5Module.Feature.FORCE_LAZY_LOADING);
        registerModule(hm);

        configure(DeserializationFeature.WRAP_EXCEPTIONS, false);
        configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }
}
