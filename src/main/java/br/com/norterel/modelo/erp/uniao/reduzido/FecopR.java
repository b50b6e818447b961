/*
 * Maps a uniao.fecop row tied to one Uf and owning a list of FecopAliquotaR rates. The list is the
 * inverse side of FecopAliquotaR.fecop, so each link is stored through the child's own fecop
 * field. Every operation cascades to the rates.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.uniao.Uf;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "fecop", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class FecopR extends EntidadeBaseR {

	private static final long serialVersionUID = -8245812417097148695L;

	@OneToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id")
	private Uf uf;

	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("fecop")
	@OneToMany(mappedBy = "fecop", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<FecopAliquotaR> fecopAliquotas = new ArrayList<FecopAliquotaR>();

	public Uf getUf() {
		return uf;
	}

	public void setUf(Uf uf) {
		this.uf = uf;
	}

	public List<FecopAliquotaR> getFecopAliquotas() {
		return fecopAliquotas;
	}

	/**
	 * Replacing the list does not set fecop on the new items; each one must point back here for
	 * its link to be saved.
	 */
	public void setFecopAliquotas(List<FecopAliquotaR> fecopAliquotas) {
		this.fecopAliquotas = fecopAliquotas;
	}

}
