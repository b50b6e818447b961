/*
 * Maps a row of contabil.utilizacao that holds only a name beside the inherited id and uuid, with
 * Envers writing each change to contabil_Utilizacao.
 */
package br.com.norterel.modelo.erp.contabil.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "utilizacao", schema = "contabil")
@Audited
@AuditTable(value = "contabil_Utilizacao")
public class UtilizacaoR extends EntidadeBaseR {

    private static final long serialVersionUID = -3360806812714358755L;

    private String nome;

    public UtilizacaoR() {

    }

    /**
     * Takes id, nome, uuid in that order, not the id, uuid, nome order of CompradorR.
     */
    public UtilizacaoR(final Long id, final String nome, final String uuid) {
        setId(id);
        this.nome = nome;
        setUuid(uuid);
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }
}
