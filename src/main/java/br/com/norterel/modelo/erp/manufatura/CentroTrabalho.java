/*
 * Persists an audited work center in manufatura.centrotrabalho, holding a code, a required name,
 * an active flag, free-text notes, a required production area and the productive resources
 * assigned to it. The area is a many-to-one to the reduced AreaProducaoR view marked optional =
 * false, so the mapping treats it as always present. Resource links are
 * CentroTrabalhoRecursoProdutivo rows owned through their centroTrabalho field. They are loaded
 * eagerly, cascaded on every operation and serialized from this side as the Jackson managed
 * reference.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.manufatura.reduzido.AreaProducaoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "centrotrabalho", schema = "manufatura", indexes = {
		@Index(name = "centrotrabalho_pkey", columnList = "id", unique = true),
		@Index(name = "centrotrabalho_areaproducao_fkey", columnList = "areaproducaoid"),
		@Index(name = "centrotrabalho_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.centrotrabalho_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_centrotrabalho")
public class CentroTrabalho extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 5044789635515855142L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Nome/Descrição do registro.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotBlank
	@Column(nullable = false)
	private String nome;

	/**
	 * Indica se a entidade está ativa.
	 */
	@Column(nullable = false)
	private Boolean ativo = true;

	/**
	 * Observação ou descrição do centro de trabalho.
	 */
	@Column
	private String observacao;

	/**
	 * Relação com a area de produção.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne(optional = false)
	@JoinColumn(name = "areaproducaoid", referencedColumnName = "id")
	private AreaProducaoR areaProducao;

	/**
	 * Lista dos recursos produtivos
	 */
	@Valid
	@OrderBy
	@JsonManagedReference("centro-trabalho-recurso-produtivo")
	@OneToMany(mappedBy = "centroTrabalho", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CentroTrabalhoRecursoProdutivo> centroTrabalhoRecursoProdutivos = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public AreaProducaoR getAreaProducao() {
		return areaProducao;
	}

	// The area relation has no cascade, so the AreaProducaoR passed here must refer to a row that
	// is already persisted. Saving the work center never creates or updates the area.
	public void setAreaProducao(final AreaProducaoR areaProducao) {
		this.areaProducao = areaProducao;
	}

	// Returns the live list. A link added here is inserted along with the work center through the
	// cascade, but its centrotrabalhoid is written from the link's own centroTrabalho field, which
	// must be set as well.
	public List<CentroTrabalhoRecursoProdutivo> getCentroTrabalhoRecursoProdutivos() {
		return centroTrabalhoRecursoProdutivos;
	}

	// Swapping the list does not delete the links that were left out, because orphan removal is
	// not enabled on the mapping.
	public void setCentroTrabalhoRecursoProdutivos(
			final List<CentroTrabalhoRecursoProdutivo> centroTrabalhoRecursoProdutivos) {
		this.centroTrabalhoRecursoProdutivos = centroTrabalhoRecursoProdutivos;
	}

}
