/*
 * Gathers the fields of a MensagemMQ model entity, which is a different class from the MessageMQ
 * wrapper of a received message, through chained setters that store each argument and return the
 * same builder. build passes all ten values to the MensagemMQ constructor in one call, and any
 * value never set arrives there as null.
 */
package br.com.norterel.servico.erp.integracao.builder;

import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.integracao.MensagemMQ;
import br.com.norterel.modelo.erp.integracao.MensagemMQRetorno;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import java.util.List;

public class MensagemMQBuilder {

	private Integer tipo;
	private Integer origem;
	private String itemUUID;
	private String conteudo;
	private Integer situacao;
	private Integer instalacaoId;
	private UsuarioR usuario;
	private EstabelecimentoR estabelecimento;
	private InstalacaoLocalR instalacaoLocal;
	private List<MensagemMQRetorno> mensagemMQRetornos;

	public MensagemMQBuilder tipo(Integer tipo) {
		this.tipo = tipo;
		return this;
	}

	public MensagemMQBuilder origem(Integer origem) {
		this.origem = origem;
		return this;
	}

	public MensagemMQBuilder itemUUID(String itemUUID) {
		this.itemUUID = itemUUID;
		return this;
	}

	public MensagemMQBuilder conteudo(String conteudo) {
		this.conteudo = conteudo;
		return this;
	}

	public MensagemMQBuilder situacao(Integer situacao) {
		this.situacao = situacao;
		return this;
	}

	/**
	 * Named instalacao but fills instalacaoId, the sixth constructor argument; it takes only an
	 * id, while instalacaoLocal takes the reduced object.
	 */
	public MensagemMQBuilder instalacao(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
		return this;
	}

	public MensagemMQBuilder usuario(UsuarioR usuario) {
		this.usuario = usuario;
		return this;
	}

	public MensagemMQBuilder estabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
		return this;
	}

	public MensagemMQBuilder instalacaoLocal(InstalacaoLocalR instalacaoLocal) {
		this.instalacaoLocal = instalacaoLocal;
		return this;
	}

	/**
	 * The builder keeps the caller's list reference and makes no copy of its own.
	 */
	public MensagemMQBuilder mensagemMQRetornos(List<MensagemMQRetorno> mensagemMQRetornos) {
		this.mensagemMQRetornos = mensagemMQRetornos;
		return this;
	}

	/**
	 * The argument order must match the constructor: tipo, origem, itemUUID, conteudo, situacao,
	 * instalacaoId, usuario, estabelecimento, instalacaoLocal, mensagemMQRetornos.
	 */
	public MensagemMQ build() {
		return new MensagemMQ(tipo, origem, itemUUID, conteudo, situacao, instalacaoId, usuario, estabelecimento,
				instalacaoLocal, mensagemMQRetornos);
	}

}
