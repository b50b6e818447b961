/*
 * Maps a join row that links a TributoCombinacao to a TributoConfiguracaoR in the fiscal schema.
 * JPA handles persistence, and Hibernate Envers copies each change into the table named in
 * @AuditTable. Both links are required twice: by Bean Validation through @NotNull, and by NOT NULL
 * join columns. Only the combination side is hidden from Jackson output.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoConfiguracaoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "tributoconfiguracao_tributocombinacao",
	schema = "fiscal",
	indexes = {
		@Index(name = "tributoconfiguracao_tributocombinacao_pkey", columnList = "id", unique = true),
		@Index(name = "tributoconfiguracao_tributocombinacao_tributocombinacao_fkey", columnList = "tributocombinacaoid"),
		@Index(name = "tributoconfiguracao_tributocombinacao_tributoconfiguracao_fkey", columnList = "tributoconfiguracaoid"),
	}
)
@SequenceGenerator(name="id", schema="fiscal", sequenceName="fiscal.tributoconfiguracao_tributocombinacao_id_seq", allocationSize=1)
@Audited 
@AuditTable("fiscal_tributoconfiguracao_tributocombinacao")
public class TributoConfiguracao_TributoCombinacao extends EntidadeBaseComInicioEConclusao {

  
	private static final long serialVersionUID = -3829145342889284976L;

    @NotNull
    @ManyToOne
	@JsonBackReference(value = "tributo-config-tributo-combinacao")
	@JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
	private TributoCombinacao tributoCombinacao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false)
    private TributoConfiguracaoR tributoConfiguracao;
    
    public TributoCombinacao getTributoCombinacao() {
		return tributoCombinacao;
	}
	
	public void setTributoCombinacao(TributoCombinacao tributoCombinacao) {
		this.tributoCombinacao = tributoCombinacao;
	}
	
	public TributoConfiguracaoR getTributoConfiguracao() {
		return tributoConfiguracao;
	}
	
	public void setTributoConfiguracao(TributoConfiguracaoR tributoConfiguracao) {
		this.tributoConfiguracao = tributoConfiguracao;
	}
	
	
	
}
