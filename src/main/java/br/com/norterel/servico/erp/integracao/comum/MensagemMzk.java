/*
 * Wraps one received MessageMQ for processing: the constructor copies the raw body into payload,
 * reads the compression flag, and starts empty lists for errors, successes, rejected items and
 * entities. When the caller sets the entity list, each entity and the nested entities it
 * references are flagged as synchronized through reflection, and the list is then serialized into
 * payloadJson. mensagemValida requires a non-empty payload and an installation given through
 * setInstalacaoLocal, which starts as null.
 */
package br.com.norterel.servico.erp.integracao.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MensagemMzk<T> {

	private String payload;
	private String payloadJson;
	private List<T> erros;
	private List<T> sucessos;
	private List<T> rejeitados;
	private List<T> entidades;
	private MessageMQ messageMQ;
	private InstalacaoLocalR instalacaoLocal;
	private Boolean payloadZip;

	/**
	 * messageMQ must be non-null, because iniciaJson and isPayloadZip read it at once; iniciaJson
	 * needs the field to be assigned before it runs.
	 */
	public MensagemMzk(MessageMQ messageMQ) {
		super();
		this.messageMQ = messageMQ;
		iniciaJson();
		this.instalacaoLocal = null;
		this.erros = new ArrayList<T>();
		this.sucessos = new ArrayList<T>();
		this.rejeitados = new ArrayList<T>();
		this.entidades = new ArrayList<T>();
		this.payloadZip = messageMQ.isPayloadZip();
	}

	public Integer getCodigoIntegracao() {
		return messageMQ.getCodigo();
	}

	public String getPayload() {
		return payload;
	}

	public String getPayloadJson() {
		return payloadJson;
	}

	public List<T> getErros() {
		return erros;
	}

	public void setErros(List<T> erros) {
		this.erros = erros;
	}

	public List<T> getSucessos() {
		return sucessos;
	}

	public void setSucessos(List<T> sucessos) {
		this.sucessos = sucessos;
	}

	public List<T> getRejeitados() {
		return rejeitados;
	}

	public void setRejeitados(List<T> rejeitados) {
		this.rejeitados = rejeitados;
	}

	public List<T> getEntidades() {
		return entidades;
	}

	/**
	 * Entities are flagged before serialization so the JSON is built from already-flagged objects,
	 * and the field is replaced only after conversion succeeds, so a failure keeps the previous
	 * list while payloadJson becomes "[]".
	 */
	public void setEntidades(List<T> entidades) {
		preparObjetos(entidades);
		converterListaEmJson(entidades);
		this.entidades = entidades;
	}

	public MessageMQ getMessageMQ() {
		return messageMQ;
	}

	public InstalacaoLocalR getInstalacaoLocal() {
		return instalacaoLocal;
	}

	public void setInstalacaoLocal(InstalacaoLocalR instalacaoLocal) {
		this.instalacaoLocal = instalacaoLocal;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public Boolean getPayloadZip() {
		return payloadZip;
	}

	/**
	 * Both checks must hold: a decoded body with no installation set still gives false.
	 */
	public boolean mensagemValida() {
		return !payload.isEmpty() && Objects.nonNull(instalacaoLocal);
	}

	private void iniciaJson() {
		try {
			this.payload = messageMQ.getBody();
		} catch (UnsupportedEncodingException e) {
			// A decoding failure is not passed on; the empty payload makes mensagemValida return
			// false instead.
			this.payload = "";
		}
	}

	private void preparObjetos(List<T> entidades) {
		if (Objects.nonNull(entidades))
			entidades.forEach(f -> marcarObjetoDeSincronizacao(f));
	}

	private void converterListaEmJson(List<T> entidades) {
		try {
			this.payloadJson = JSONUtilitario.converterObjetoEmJSON(entidades);
		} catch (JsonProcessingException e) {
			// The fallback is assigned before the throw so payloadJson never keeps the JSON of an
			// earlier list.
			this.payloadJson = "[]";
			throw new AplicacaoException("Erro ao tentar converter uma lista de objetos em json");
		}
	}

	/**
	 * Sets the synchronization flag once per declared field, so a class that declares no fields is
	 * never flagged. List elements are processed recursively. Every exception is swallowed per
	 * field, including ClassCastException for objects that are neither EntidadeBase nor
	 * EntidadeBaseR. An entity already flagged is not walked again, so back references end the
	 * walk.
	 */
	private void marcarObjetoDeSincronizacao(Object entidade) {
		// The flag is set inside the loop before any field is followed, so when a child that
		// points back is reached, this entity already reads as flagged and the walk returns here.
		if ((entidade instanceof EntidadeBase && ((EntidadeBase) entidade).getSincronizacao())
				|| (entidade instanceof EntidadeBaseR && ((EntidadeBaseR) entidade).getSincronizacao())) {
			return;
		}
		Arrays.stream(entidade.getClass().getDeclaredFields()).forEach(atributo -> {
			try {
				// getDeclaredFields returns only this class's own fields, so nested entities held
				// in inherited fields are not walked.
				atributo.setAccessible(true);
				if (entidade instanceof EntidadeBase) {
					if (!((EntidadeBase) entidade).getSincronizacao()) {
						((EntidadeBase) entidade).setSincronizacao(true);
					}
				} else {
					if (!((EntidadeBaseR) entidade).getSincronizacao()) {
						((EntidadeBaseR) entidade).setSincronizacao(true);
					}
				}
				// Only direct entity values and List elements are followed; entities held in
				// arrays, sets or maps are not flagged.
				Object object = atributo.get(entidade);
				if (Objects.nonNull(object)) {
					if (object instanceof EntidadeBase || object instanceof EntidadeBaseR) {
						marcarObjetoDeSincronizacao(object);
					} else if (object instanceof List) {
						((List<?>) object).forEach(ent -> marcarObjetoDeSincronizacao(ent));
					}
				}
			} catch (Exception e) {
			}
		});
	}
}
