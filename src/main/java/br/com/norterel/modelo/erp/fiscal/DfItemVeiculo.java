/*
 * Holds the vehicle details of one document item in fiscal.dfitemveiculo, one row per DfItem
 * through a required one-to-one link. Every field is @NotNull, so the whole block must be filled
 * before the entity passes Bean Validation. Codes are kept as Integer, identifiers and
 * measurements mostly as String, weights as BigInteger and the two year fields as Calendar. There
 * is no logic beyond getters and setters, and changes are audited into fiscal_dfitemveiculo.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 has each insert take a single value from fiscal.dfitemveiculo_id_seq instead
 * of reserving a block in memory. The indexes only matter when the schema is generated from these
 * annotations.
 */
@Entity
@Table(name = "dfitemveiculo", schema = "fiscal", indexes = {
        @Index(name = "dfitemveiculo_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemveiculo_dfitem_fkey", columnList = "dfitemid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemveiculo_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemveiculo")
public class DfItemVeiculo extends EntidadeBase<Long> {

	private static final long serialVersionUID = 5180155265657961286L;

	// Integer codes such as this one are stored as given. No meaning or allowed range is checked
	// in this class, so any int value fits.
	@NotNull
	@Column(name = "tipooperacao")
	private Integer tipoOperacao;

	// Identifier-like values are Strings, so no length, pattern or check digit is enforced here.
	// An empty string still passes @NotNull.
	@NotNull
	@Column(name = "chassi")
	private String chassi;

	@NotNull
	@Column(name = "codigocor")
	private String codigoCor;

	@NotNull
	@Column(name = "nomecor")
	private String nomeCor;

	// Motor power and displacement are text, so they cannot be summed or compared numerically
	// without parsing.
	@NotNull
	@Column(name = "potenciamotor")
	private String potenciaMotor;

	@NotNull
	@Column(name = "cilindradas")
	private String cilindradas;

	// Weights are BigInteger: whole numbers with no upper bound and no fractional part, so a
	// weight with decimals cannot be held here.
	@NotNull
	@Column(name = "pesoliquido")
	private BigInteger pesoLiquido;

	@NotNull
	@Column(name = "pesobruto")
	private BigInteger pesoBruto;

	// The column name numerdodeserie has to match the table exactly; changing the string would
	// break the mapping.
	@NotNull
	@Column(name = "numerdodeserie")
	private String numerdoDeSerie;

	@NotNull
	@Column(name = "tipocombustivel")
	private Integer tipoCombustivel;

	@NotNull
	@Column(name = "numerodomotor")
	private String numeroDoMotor;

	@NotNull
	@Column(name = "capacidademaxima")
	private String capacidadeMaxima;

	@NotNull
	@Column(name = "distanciaentreeixos")
	private String distanciaEntreEixos;

	// Both year fields are full Calendar values, so a caller that wants the year reads it with
	// get(Calendar.YEAR).
	@NotNull
	@Column(name = "anomodelo")
	private Calendar anoModelo;

	@NotNull
	@Column(name = "anofabricacao")
	private Calendar anoFabricacao;

	@NotNull
	@Column(name = "tipodepintura")
	private String tipodePintura;

	@NotNull
	@Column(name = "tipodoveiculo")
	private Integer tipodoVeiculo;

	@NotNull
	@Column(name = "especiedoveiculo")
	private Integer especiedoVeiculo;

	@NotNull
	@Column(name = "condicaodovin")
	private String condicaodoVin;

	@NotNull
	@Column(name = "condicaodoveiculo")
	private Integer condicaoDoVeiculo;

	@NotNull
	@Column(name = "codigomarcamodelo")
	private String codigoMarcaModelo;

	@NotNull
	@Column(name = "codigocordenatran")
	private Integer codigoCorDenatran;

	@NotNull
	@Column(name = "capacidadelotacao")
	private Integer capacidadeLotacao;

	@NotNull
	@Column(name = "restricao")
	private Integer restricao;

	// Owning side of the one-to-one: dfitemid comes from this field. Jackson omits it on output
	// and restores it from the dfitem-veiculo managed reference.
	@NotNull
	@OneToOne
	@JsonBackReference("dfitem-veiculo")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	// Accessors do no checks. A null passed to any setter is accepted here and is rejected only
	// when Bean Validation runs on the entity.
	public Integer getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Integer tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public String getChassi() {
		return chassi;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

	public String getCodigoCor() {
		return codigoCor;
	}

	public void setCodigoCor(String codigoCor) {
		this.codigoCor = codigoCor;
	}

	public String getNomeCor() {
		return nomeCor;
	}

	public void setNomeCor(String nomeCor) {
		this.nomeCor = nomeCor;
	}

	public String getPotenciaMotor() {
		return potenciaMotor;
	}

	public void setPotenciaMotor(String potenciaMotor) {
		this.potenciaMotor = potenciaMotor;
	}

	public String getCilindradas() {
		return cilindradas;
	}

	public void setCilindradas(String cilindradas) {
		this.cilindradas = cilindradas;
	}

	public BigInteger getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(BigInteger pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	public BigInteger getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(BigInteger pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	public String getNumerdoDeSerie() {
		return numerdoDeSerie;
	}

	public void setNumerdoDeSerie(String numerdoDeSerie) {
		this.numerdoDeSerie = numerdoDeSerie;
	}

	public Integer getTipoCombustivel() {
		return tipoCombustivel;
	}

	public void setTipoCombustivel(Integer tipoCombustivel) {
		this.tipoCombustivel = tipoCombustivel;
	}

	public String getNumeroDoMotor() {
		return numeroDoMotor;
	}

	public void setNumeroDoMotor(String numeroDoMotor) {
		this.numeroDoMotor = numeroDoMotor;
	}

	public String getCapacidadeMaxima() {
		return capacidadeMaxima;
	}

	public void setCapacidadeMaxima(String capacidadeMaxima) {
		this.capacidadeMaxima = capacidadeMaxima;
	}

	public String getDistanciaEntreEixos() {
		return distanciaEntreEixos;
	}

	public void setDistanciaEntreEixos(String distanciaEntreEixos) {
		this.distanciaEntreEixos = distanciaEntreEixos;
	}

	public Calendar getAnoModelo() {
		return anoModelo;
	}

	public void setAnoModelo(Calendar anoModelo) {
		this.anoModelo = anoModelo;
	}

	public Calendar getAnoFabricacao() {
		return anoFabricacao;
	}

	public void setAnoFabricacao(Calendar anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	public String getTipodePintura() {
		return tipodePintura;
	}

	public void setTipodePintura(String tipodePintura) {
		this.tipodePintura = tipodePintura;
	}

	public Integer getTipodoVeiculo() {
		return tipodoVeiculo;
	}

	public void setTipodoVeiculo(Integer tipodoVeiculo) {
		this.tipodoVeiculo = tipodoVeiculo;
	}

	public Integer getEspeciedoVeiculo() {
		return especiedoVeiculo;
	}

	public void setEspeciedoVeiculo(Integer especiedoVeiculo) {
		this.especiedoVeiculo = especiedoVeiculo;
	}

	public String getCondicaodoVin() {
		return condicaodoVin;
	}

	public void setCondicaodoVin(String condicaodoVin) {
		this.condicaodoVin = condicaodoVin;
	}

	public Integer getCondicaoDoVeiculo() {
		return condicaoDoVeiculo;
	}

	public void setCondicaoDoVeiculo(Integer condicaoDoVeiculo) {
		this.condicaoDoVeiculo = condicaoDoVeiculo;
	}

	public String getCodigoMarcaModelo() {
		return codigoMarcaModelo;
	}

	public void setCodigoMarcaModelo(String codigoMarcaModelo) {
		this.codigoMarcaModelo = codigoMarcaModelo;
	}

	public Integer getCodigoCorDenatran() {
		return codigoCorDenatran;
	}

	public void setCodigoCorDenatran(Integer codigoCorDenatran) {
		this.codigoCorDenatran = codigoCorDenatran;
	}

	public Integer getCapacidadeLotacao() {
		return capacidadeLotacao;
	}

	public void setCapacidadeLotacao(Integer capacidadeLotacao) {
		this.capacidadeLotacao = capacidadeLotacao;
	}

	public Integer getRestricao() {
		return restricao;
	}

	public void setRestricao(Integer restricao) {
		this.restricao = restricao;
	}

	public DfItem getDfItem() {
		return dfItem;
	}

	// Only this field decides dfitemid on save. The DfItem passed in is not modified by this
	// setter.
	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

}
