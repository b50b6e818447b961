/*
 * Audited JPA mapping of the vendas.oportunidadeprogresso table that adds a codigo column to what
 * EntidadeBaseR maps; Envers writes its revisions to vendas_oportunidadeprogresso.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidadeprogresso", schema = "vendas")
@Audited
@AuditTable(value = "vendas_oportunidadeprogresso")
public class OportunidadeProgressoR extends EntidadeBaseR {

	private static final long serialVersionUID = -3306682220718865831L;

	private String codigo;

	public OportunidadeProgressoR() {

	}

	public OportunidadeProgressoR(final Long id,final String nome, final String codigo,final Boolean ativo) {
		// The id is handed to the EntidadeBaseR constructor rather than set here.
		super(id);
		this.codigo = codigo;
	}
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

}
