/*
 * Holds a reduced, unmapped copy of an inventory record: its code, counting and reconciliation
 * dates, count type and number, issue and closing data, a free-text note, links to an origin and a
 * destination document, and the establishment and deposit. Id, inclusion, status and uuid live in
 * EntidadeBaseMovimento and are set through its setters. An instance is built from a full
 * Inventario, from explicit values, or empty, then read and changed through plain getters and
 * setters.
 */
package br.com.norterel.modelo.erp.estoque.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.enumerador.ContagemEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.TipoEncerramentoEnum;

import java.util.Calendar;

/**
 * Classe que representa a entidade inventário porém de forma reduzida, termo definido com o nome "R" nas classes da seguinte forma para reduzido: *R.java
 *
 */
public class InventarioR extends EntidadeBaseMovimento {

	/**
	 * Public Portuguese message for the rule that an inventory needs at least one item; nothing in
	 * this class checks that rule.
	 */
	public static final String MENSAGEM_INVENTARIO_ITEM = "Deve informar no mínimo um item para inventário.";

	private static final long serialVersionUID = 5782969798622277391L;

	private String codigo;

	@MozaikoData
	private Calendar contagem;

	@MozaikoData
	private Calendar conciliacao;

	/**
	 * The SIMPLES default only survives the no-arg constructor, because both other constructors
	 * assign tipoContagem from their input.
	 */
	@MozaikoFormatterEnum(enumerador = ContagemEnum.class)
	private Integer tipoContagem = ContagemEnum.SIMPLES.getValue(); //Valor padrão

	private Integer quantidadeContagem;

	/**
	 * DataHoraUtilitario.dataUTC() runs for every new instance, but the two argument constructors
	 * then replace it, so only the no-arg constructor keeps this value.
	 */
	@MozaikoData
	private Calendar emissao = DataHoraUtilitario.dataUTC();

	@MozaikoData
	private Calendar encerramento;

	/**
	 * Holds a TipoEncerramentoEnum code; as with tipoContagem, the VISUALIZAR_SEM_DIFERENCA
	 * default is kept only by the no-arg constructor.
	 */
	@MozaikoFormatterEnum(enumerador = TipoEncerramentoEnum.class)
	private Integer tipoEncerramento = TipoEncerramentoEnum.VISUALIZAR_SEM_DIFERENCA.getValue(); //Valor padrão

	private String observacao;

	/**
	 * Id, uuid and tipo together point to the origin document, with tipo holding an EntidadeEnum
	 * code.
	 */
	@MozaikoRelatorioIgnore
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	private String documentoOrigemUuid;

	/**
	 * ENTIDADE_NAO_ENCONTRADA stays here until a document type is set, so an instance with no
	 * origin still carries a non-null tipo unless a constructor passes null.
	 */
	@MozaikoRelatorioIgnore
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue(); //Valor padrão

	/**
	 * Same id, uuid and EntidadeEnum-coded tipo scheme as the origin fields, for the destination
	 * document.
	 */
	@MozaikoRelatorioIgnore
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue(); //Valor padrão

	private EstabelecimentoR estabelecimento;

	private DepositoR deposito;

	/**
	 * Leaves every field at its initializer, so emissao, tipoContagem, tipoEncerramento and both
	 * document tipos start with their defaults and the rest stay null.
	 */
	public InventarioR() {
	}

	/**
	 * Construtor que recebe um inventário e monta uma instância de InventarioR
	 */
	public InventarioR(Inventario inventario) {
		// A null inventario throws NullPointerException here; the base-class fields are filled
		// through the inherited setters before the own fields.
		this.setId(inventario.getId());
		this.setInclusao(inventario.getInclusao());
		this.setSituacao(inventario.getSituacao());
		this.setUuid(inventario.getUuid());

		// Each value is copied as the source returns it, null included: a source with null
		// tipoContagem gives null here, not SIMPLES.
		this.codigo = inventario.getCodigo();
		this.contagem = inventario.getContagem();
		this.conciliacao = inventario.getConciliacao();
		this.tipoContagem = inventario.getTipoContagem();
		this.quantidadeContagem = inventario.getQuantidadeContagem();
		this.emissao = inventario.getEmissao();
		this.encerramento = inventario.getEncerramento();
		this.tipoEncerramento = inventario.getTipoEncerramento();
		this.observacao = inventario.getObservacao();
		this.documentoOrigemId = inventario.getDocumentoOrigemId();
		this.documentoOrigemUuid = inventario.getDocumentoOrigemUuid();
		this.documentoOrigemTipo = inventario.getDocumentoOrigemTipo();
		this.documentoDestinoId = inventario.getDocumentoDestinoId();
		this.documentoDestinoUuid = inventario.getDocumentoDestinoUuid();
		this.documentoDestinoTipo = inventario.getDocumentoDestinoTipo();
		this.estabelecimento = inventario.getEstabelecimento();
		this.deposito = inventario.getDeposito();
	}

	/**
	 * Sets only this class's own fields, so id, inclusao, situacao and uuid keep whatever
	 * EntidadeBaseMovimento starts with; null arguments overwrite the defaults as well.
	 */
	public InventarioR(String codigo, Calendar contagem, Calendar conciliacao, Integer tipoContagem, Integer quantidadeContagem, Calendar emissao,
			Calendar encerramento, Integer tipoEncerramento, String observacao, Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo,
			Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo, EstabelecimentoR estabelecimento, DepositoR deposito) {

		this.codigo = codigo;
		this.contagem = contagem;
		this.conciliacao = conciliacao;
		this.tipoContagem = tipoContagem;
		this.quantidadeContagem = quantidadeContagem;
		this.emissao = emissao;
		this.encerramento = encerramento;
		this.tipoEncerramento = tipoEncerramento;
		this.observacao = observacao;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemUuid = documentoOrigemUuid;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoUuid = documentoDestinoUuid;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.estabelecimento = estabelecimento;
		this.deposito = deposito;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the held Calendar itself, so calling set on the result changes this inventory's
	 * contagem too.
	 */
	public Calendar getContagem() {
		return contagem;
	}

	public void setContagem(Calendar contagem) {
		this.contagem = contagem;
	}

	public Calendar getConciliacao() {
		return conciliacao;
	}

	public void setConciliacao(Calendar conciliacao) {
		this.conciliacao = conciliacao;
	}

	public Integer getTipoContagem() {
		return tipoContagem;
	}

	public void setTipoContagem(Integer tipoContagem) {
		this.tipoContagem = tipoContagem;
	}

	public Integer getQuantidadeContagem() {
		return quantidadeContagem;
	}

	public void setQuantidadeContagem(Integer quantidadeContagem) {
		this.quantidadeContagem = quantidadeContagem;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	/**
	 * Stores the given reference; later changes to that Calendar by the caller show up in emissao.
	 */
	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Calendar getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Calendar encerramento) {
		this.encerramento = encerramento;
	}

	public Integer getTipoEncerramento() {
		return tipoEncerramento;
	}

	public void setTipoEncerramento(Integer tipoEncerramento) {
		this.tipoEncerramento = tipoEncerramento;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}

	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	public Integer getDocumentoDestinoTipo() {
		return documentoDestinoTipo;
	}

	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		this.documentoDestinoTipo = documentoDestinoTipo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	/**
	 * No check is made, so null clears the deposit.
	 */
	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

}
