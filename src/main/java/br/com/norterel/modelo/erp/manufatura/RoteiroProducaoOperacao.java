/*
 * Maps one operation of a production route in manufatura.roteiroproducaooperacao, audited by
 * Envers. Each operation carries a setup time and an operation time, each as a Calendar plus a MOD
 * Calendar, an integer type code and an integer measure code. It also owns two cascaded child
 * lists: work-center links and productive-resource links. The getters and setters pass every type
 * and measure code through its enum's fromValue and then getValue. Each child must have its
 * roteiroProducaoOperacao set to this operation before saving.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.manufatura.enumerador.TempoOperacaoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TempoOperacaoTipoMedidaEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TempoPreparacaoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TempoPreparacaoTipoMedidaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.springframework.lang.NonNull;

@Entity
@Table(name = "roteiroproducaooperacao", schema = "manufatura", indexes = { 
		@Index(name = "roteiroproducaooperacao_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducaooperacao_roteiroproducao_fkey", columnList = "roteiroproducaoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducaooperacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducaooperacao")
public class RoteiroProducaoOperacao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 1726366692761872524L;

	// @NotBlank rejects null, empty and whitespace-only codes at validation, even though the
	// column itself is nullable.
	@NotBlank
	@Column
	private String codigo;

	@Column
	private String nome;

	// Spring's @NonNull only informs tooling and adds no runtime check. The not-null column and
	// the true default are what keep the flag set.
	@NonNull
	@Column(nullable = false)
	private Boolean ativo = true;

	@Column
	private String observacao;

	// Starts from DataHoraUtilitario.dataUTC() when the entity is constructed, and each of the
	// four time fields makes its own call. The column has no nullable = false, so the database
	// mapping does not enforce the @NonNull here.
	@NonNull
	@Column(name = "tempopreparacao")
	private Calendar tempoPreparacao = DataHoraUtilitario.dataUTC();

	@NonNull
	@Column(name = "tempopreparacaomod")
	private Calendar tempoPreparacaoMOD = DataHoraUtilitario.dataUTC();

	// Stores the enum's integer code rather than the constant, starting at the code of
	// TempoPreparacaoTipoEnum.FIXO.
	@NonNull
	@Column(name = "tempopreparacaotipo")
	private Integer tempoPreparacaoTipo = TempoPreparacaoTipoEnum.FIXO.getValue();

	// Starts at the code of TempoPreparacaoTipoMedidaEnum.POR_UNIDADE.
	@NonNull
	@Column(name = "tempopreparacaotipomedida")
	private Integer tempoPreparacaoTipoMedida = TempoPreparacaoTipoMedidaEnum.POR_UNIDADE.getValue();

	@NonNull
	@Column(name = "tempooperacao")
	private Calendar tempoOperacao = DataHoraUtilitario.dataUTC();

	@NonNull
	@Column(name = "tempooperacaomod")
	private Calendar tempoOperacaoMOD = DataHoraUtilitario.dataUTC();

	// Like the setup fields, the operation type and measure start at the codes of FIXO and
	// POR_UNIDADE.
	@NonNull
	@Column(name = "tempooperacaotipo")
	private Integer tempoOperacaoTipo = TempoOperacaoTipoEnum.FIXO.getValue();

	@NonNull
	@Column(name = "tempooperacaotipomedida")
	private Integer tempoOperacaoTipoMedida = TempoOperacaoTipoMedidaEnum.POR_UNIDADE.getValue();

	// Back reference paired with roteiro-producao-operacao in RoteiroProducao. It holds the
	// required foreign key and is skipped in JSON output.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "roteiro-producao-operacao")
	@JoinColumn(name = "roteiroproducaoid", referencedColumnName = "id", nullable = false)
	private RoteiroProducao roteiroProducao;

	// Ordered by the child's primary key and loaded by one subselect per query of operations. The
	// reference name pairs with RoteiroProducaoOperacaoCentroTrabalho, so Jackson restores the
	// child's parent on input.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "roteiro-producao-operacao-centro-trabalho")
	@OneToMany(mappedBy = "roteiroProducaoOperacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<RoteiroProducaoOperacaoCentroTrabalho> roteiroProducaoOperacaoCentroTrabalhos = new ArrayList<>();

	// Same arrangement for the resource links, paired through
	// roteiro-producao-operacao-recurso-produtivo.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "roteiro-producao-operacao-recurso-produtivo")
	@OneToMany(mappedBy = "roteiroProducaoOperacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<RoteiroProducaoOperacaoRecursoProdutivo> roteiroProducaoOperacaoRecursoProdutivos = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Calendar getTempoPreparacao() {
		return tempoPreparacao;
	}

	public void setTempoPreparacao(Calendar tempoPreparacao) {
		this.tempoPreparacao = tempoPreparacao;
	}

	public Calendar getTempoPreparacaoMOD() {
		return tempoPreparacaoMOD;
	}

	public void setTempoPreparacaoMOD(Calendar tempoPreparacaoMOD) {
		this.tempoPreparacaoMOD = tempoPreparacaoMOD;
	}

	// Round trip through the enum: fromValue maps the stored code to a TempoPreparacaoTipoEnum
	// constant, and getValue returns that constant's code. With the FIXO default, the getter
	// returns FIXO's code unchanged. How a code that fromValue cannot resolve is treated rests
	// with fromValue.
	public Integer getTempoPreparacaoTipo() {
		return TempoPreparacaoTipoEnum.fromValue(this.tempoPreparacaoTipo).getValue();
	}

	// Runs the incoming code through the same round trip before storing it, so what lands in the
	// field is the resolved constant's code, not the raw argument.
	public void setTempoPreparacaoTipo(Integer tempoPreparacaoTipo) {
		this.tempoPreparacaoTipo = TempoPreparacaoTipoEnum.fromValue(tempoPreparacaoTipo).getValue();
	}

	// Same round trip, through TempoPreparacaoTipoMedidaEnum.
	public Integer getTempoPreparacaoTipoMedida() {
		return TempoPreparacaoTipoMedidaEnum.fromValue(this.tempoPreparacaoTipoMedida).getValue();
	}

	public void setTempoPreparacaoTipoMedida(Integer tempoPreparacaoTipoMedida) {
		this.tempoPreparacaoTipoMedida = TempoPreparacaoTipoMedidaEnum.fromValue(tempoPreparacaoTipoMedida)
				.getValue();
	}

	public Calendar getTempoOperacao() {
		return tempoOperacao;
	}

	public void setTempoOperacao(Calendar tempoOperacao) {
		this.tempoOperacao = tempoOperacao;
	}

	public Calendar getTempoOperacaoMOD() {
		return tempoOperacaoMOD;
	}

	public void setTempoOperacaoMOD(Calendar tempoOperacaoMOD) {
		this.tempoOperacaoMOD = tempoOperacaoMOD;
	}

	// The operation-time getters and setters repeat the setup pattern, using TempoOperacaoTipoEnum
	// and TempoOperacaoTipoMedidaEnum.
	public Integer getTempoOperacaoTipo() {
		return TempoOperacaoTipoEnum.fromValue(this.tempoOperacaoTipo).getValue();
	}

	public void setTempoOperacaoTipo(Integer tempoOperacaoTipo) {
		this.tempoOperacaoTipo = TempoOperacaoTipoEnum.fromValue(tempoOperacaoTipo).getValue();
	}

	public Integer getTempoOperacaoTipoMedida() {
		return TempoOperacaoTipoMedidaEnum.fromValue(this.tempoOperacaoTipoMedida).getValue();
	}

	public void setTempoOperacaoTipoMedida(Integer tempoOperacaoTipoMedida) {
		this.tempoOperacaoTipoMedida = TempoOperacaoTipoMedidaEnum.fromValue(tempoOperacaoTipoMedida).getValue();
	}

	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}

	public List<RoteiroProducaoOperacaoCentroTrabalho> getRoteiroProducaoOperacaoCentroTrabalhos() {
		return roteiroProducaoOperacaoCentroTrabalhos;
	}

	// Replaces the list instance. Its elements must reference this operation for their rows to be
	// linked to it.
	public void setRoteiroProducaoOperacaoCentroTrabalhos(
			List<RoteiroProducaoOperacaoCentroTrabalho> roteiroProducaoOperacaoCentroTrabalhos) {
		this.roteiroProducaoOperacaoCentroTrabalhos = roteiroProducaoOperacaoCentroTrabalhos;
	}

	public List<RoteiroProducaoOperacaoRecursoProdutivo> getRoteiroProducaoOperacaoRecursoProdutivos() {
		return roteiroProducaoOperacaoRecursoProdutivos;
	}

	public void setRoteiroProducaoOperacaoRecursoProdutivos(
			List<RoteiroProducaoOperacaoRecursoProdutivo> roteiroProducaoOperacaoRecursoProdutivos) {
		this.roteiroProducaoOperacaoRecursoProdutivos = roteiroProducaoOperacaoRecursoProdutivos;
	}
}
