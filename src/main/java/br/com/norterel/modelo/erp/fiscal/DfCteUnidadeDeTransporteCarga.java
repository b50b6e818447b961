/*
 * Maps one cargo unit of a transport unit as a JPA entity in the fiscal schema, holding its type,
 * identifier and apportioned quantity. Hibernate Envers audits it. Each row belongs to one
 * DfCteUnidadeDeTransporte through the dfcteunidadedetransporteid foreign key and owns a list of
 * DfCteUnidadeDeTransporteCargaLacre seal rows, which are persisted, merged and removed along with
 * it. When the graph is written as JSON, Jackson writes the seals nested under each cargo and
 * leaves out the link back to the transport unit, so the cycle is never followed.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@javax.persistence.Table(name = "dfcteunidadedetransportecarga", schema = "fiscal", indexes = {
		@Index(name = "dfcteunidadedetransportecarga_pkey", columnList = "id", unique = true),
		@Index(name = "dfcteunidadedetransportecarga_dfcteunidadedetransporte_fkey", columnList = "dfcteunidadedetransporteid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteunidadedetransportecarga_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteunidadedetransportecarga")
public class DfCteUnidadeDeTransporteCarga extends EntidadeBase<Long> {

	private static final long serialVersionUID = 819242013538753175L;

	// Bean Validation rejects the entity before it is written if any @NotNull field is still null.
	@NotNull
	@Column(name = "tipodaunidadedecarga")
	private String tipoDaUnidadeDeCarga;

	@NotNull
	@Column(name = "identificacaounidadedecarga")
	private String identificacaoUnidadeDeCarga;

	@NotNull
	@Column(name = "quantidaderateada")
	private Double quantidaDeRateada;

	// Owning side of the link to the transport unit: the join column is not nullable, so a cargo
	// must be given its parent before it is persisted. Jackson skips this field when writing and
	// fills it from the parent's managed reference with the same name when reading.
	@ManyToOne
	@JsonBackReference(value = "dfcte-unidadede-transporte-carga")
	@JoinColumn(name = "dfcteunidadedetransporteid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfCteUnidadeDeTransporte dfCteUnidadeDeTransporte;

	// Inverse side: the foreign key lives in each seal's dfCteUnidadeDeTransporteCarga field. A
	// seal added here without that field set back to this cargo hits the non-null column and its
	// insert fails. SUBSELECT loads the seals of every cargo from one query in a single extra
	// query, and @Valid runs validation on each seal.
	@OneToMany(mappedBy = "dfCteUnidadeDeTransporteCarga", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "dfcte-unidadede-transporte-carga-lacre")
	@Valid
	private List<DfCteUnidadeDeTransporteCargaLacre> dfCteUnidadeDeTransporteCargaLacres;

	public DfCteUnidadeDeTransporteCarga() {
		// The list starts empty so seals can be added to a new instance without a null check.
		this.dfCteUnidadeDeTransporteCargaLacres = new ArrayList<DfCteUnidadeDeTransporteCargaLacre>();
	}

	public String getTipoDaUnidadeDeCarga() {
		return tipoDaUnidadeDeCarga;
	}

	public void setTipoDaUnidadeDeCarga(String aTipoDaUnidadeDeCarga) {
		tipoDaUnidadeDeCarga = aTipoDaUnidadeDeCarga;
	}

	public String getIdentificacaoUnidadeDeCarga() {
		return identificacaoUnidadeDeCarga;
	}

	public void setIdentificacaoUnidadeDeCarga(
			String aIdentificacaoUnidadeDeCarga) {
		identificacaoUnidadeDeCarga = aIdentificacaoUnidadeDeCarga;
	}

	public Double getQuantidaDeRateada() {
		return quantidaDeRateada;
	}

	public void setQuantidaDeRateada(Double aQuantidaDeRateada) {
		quantidaDeRateada = aQuantidaDeRateada;
	}

	public DfCteUnidadeDeTransporte getDfCteUnidadeDeTransporte() {
		return dfCteUnidadeDeTransporte;
	}

	public void setDfCteUnidadeDeTransporte(
			DfCteUnidadeDeTransporte aDfCteUnidadeDeTransporte) {
		dfCteUnidadeDeTransporte = aDfCteUnidadeDeTransporte;
	}

	public List<DfCteUnidadeDeTransporteCargaLacre> getDfCteUnidadeDeTransporteCargaLacres() {
		return dfCteUnidadeDeTransporteCargaLacres;
	}

	// The given reference replaces the list as is, so passing null makes the getter return null.
	public void setDfCteUnidadeDeTransporteCargaLacres(
			List<DfCteUnidadeDeTransporteCargaLacre> aDfCteUnidadeDeTransporteCargaLacres) {
		dfCteUnidadeDeTransporteCargaLacres = aDfCteUnidadeDeTransporteCargaLacres;
	}
	
}
