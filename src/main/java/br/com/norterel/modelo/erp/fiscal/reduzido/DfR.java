package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reference to a fiscal document (fiscal.df) by its number and series, used by referenced
 * documents and ECF links.
 */
@Entity
@Table(name = "df", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_df")
public class DfR extends EntidadeBaseR {

	private static final long serialVersionUID = -3260019129681313897L;

	@Column
	private Long numero;

	@Column
	private String serie;

	// The column holds the TipoOperacaoFiscalEnum code (0 entry, 1 exit), read here as a flag.
	@Column(name = "tipooperacao")
	private Boolean tipoOperacao;

	public DfR() {
		super();
	}

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Boolean getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Boolean tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

}
