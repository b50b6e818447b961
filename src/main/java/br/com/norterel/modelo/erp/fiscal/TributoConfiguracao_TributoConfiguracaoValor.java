/*
 * Maps a join row that links a TributoConfiguracao to one TributoConfiguracaoValor in the fiscal
 * schema. It is persisted through JPA and audited by Hibernate Envers into the table named in
 * @AuditTable. It has the same shape as the combination join entity. Both many-to-one links must
 * be non-null to pass validation, and their columns reject null. Only the configuration side is
 * skipped in JSON.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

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
	name = "tributoconfiguracao_tributoconfiguracaovalor",
	schema = "fiscal",
	indexes = {
		@Index(name = "tributoconfiguracao_tributoconfiguracaovalor_pkey", columnList = "id", unique = true),
		@Index(name = "tributoconfiguracao_tributoconfiguracaovalor_configuracao_fkey", columnList = "tributoconfiguracaoid"),
		@Index(name = "tributoconfiguracao_tributoconfiguracaovalor_tribuvalorid_fkey", columnList = "tributoconfiguracaovalorid"),
	}
)
@SequenceGenerator(name="id", schema="fiscal", sequenceName="fiscal.tributoconfiguracao_tributoconfiguracaovalor_id_seq", allocationSize=1)
@Audited 
@AuditTable("fiscal_tributoconfiguracao_tributoconfiguracaovalor")
public class TributoConfiguracao_TributoConfiguracaoValor extends EntidadeBaseComInicioEConclusao {

  
	private static final long serialVersionUID = 5409080918283836357L;

    @NotNull
    @ManyToOne
	@JsonBackReference(value = "tributo-config-tributo-config-valor")
	@JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false)
	private TributoConfiguracao tributoConfiguracao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoconfiguracaovalorid", referencedColumnName = "id", nullable = false)
    private TributoConfiguracaoValor tributoConfiguracaoValor;
    
    public TributoConfiguracao getTributoConfiguracao() {
		return tributoConfiguracao;
	}
	
	public void setTributoConfiguracao(TributoConfiguracao tributoConfiguracao) {
		this.tributoConfiguracao = tributoConfiguracao;
	}
	
	public TributoConfiguracaoValor getTributoConfiguracaoValor() {
		return tributoConfiguracaoValor;
	}
	
	public void setTributoConfiguracaoValor(TributoConfiguracaoValor tributoConfiguracaoValor) {
		this.tributoConfiguracaoValor = tributoConfiguracaoValor;
	}

}
