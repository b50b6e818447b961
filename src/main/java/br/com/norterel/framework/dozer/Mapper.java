/*
 * Static facade over one shared Dozer mapper, which is loaded when the class initializes from
 * config/dozer/mapping.xml. It maps onto existing objects or onto new instances, and stamps an
 * entity with the current UTC date through a named mapping.
 */
package br.com.norterel.framework.dozer;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.IOException;
import java.util.Collections;

import org.dozer.DozerBeanMapper;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public final class Mapper {

	private static final DozerBeanMapper mapper = new DozerBeanMapper();

	private static final Resource res = new ClassPathResource("config/dozer/mapping.xml");
	static {
		// A failure here surfaces as ExceptionInInitializerError, which leaves the class unusable.
		try {
			mapper.setMappingFiles(Collections.singletonList(res.getURI().toString()));
		} catch (IOException e) {
			throw new ValidacaoException(e.getMessage());
		}
	}

	public static final void map(Object origem, Object destino) {
		mapper.map(origem, destino);
	}
	
	public static final <T> T mapClass(Object origem, Class<T> destino) {
		return mapper.map(origem, destino);
	}
	
	public static final void setDateTime(Object entity, String mapId) {
		mapper.map(DataHoraUtilitario.dataUTC(), entity, mapId);
	}

}
